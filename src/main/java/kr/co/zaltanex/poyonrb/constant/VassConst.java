/*
 * Groups billing constants: three product codes, the check and purchase endpoints, and integer
 * codes naming each request.
 */
package kr.co.zaltanex.poyonrb.constant;

public interface VassConst {
	String PRODUCT_CODE_MONTH = "6484047";
	String PRODUCT_CODE_MONTH_AUTO = "6484007";
	String PRODUCT_CODE_YEAR = "2837473";
	
	/**
	 * The year check and the automatic monthly check share one endpoint, as do the year purchase
	 * and the automatic monthly purchase; only the plain monthly variants call a different method.
	 */
	String VASS_URL_CHECK_YEAR = "http://billing.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct";
	String VASS_URL_CHECK_MONTH = "http://billing.example:8080/service/serviceAction.hm?m=checkPurchasePpvProduct";
	String VASS_URL_CHECK_MONTH_AUTO = "http://billing.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct";
	String VASS_URL_PASSWORD = "http://billing.example:8080/service/serviceAction.hm?m=checkPurchasePw";
	String VASS_URL_PURCHASE_YEAR = "http://billing.example:8080/service/serviceAction.hm?m=purchasePpxProduct";
	String VASS_URL_PURCHASE_MONTH = "http://billing.example:8080/service/serviceAction.hm?m=purchasePpvProduct";
	String VASS_URL_PURCHASE_MONTH_AUTO = "http://billing.example:8080/service/serviceAction.hm?m=purchasePpxProduct";
	
	/**
	 * All seven request codes differ from each other and from every code in CommonConst.
	 */
	int VASS_CHECK_YEAR = 18061401;
	int VASS_CHECK_MONTH = 18061403;
	int VASS_CHECK_MONTH_AUTO = 18061402;
	int VASS_CHECK_PASSWORD = 18061404;
	int VASS_PURCHASE_YEAR = 18061405;
	int VASS_PURCHASE_MONTH = 18061407;
	int VASS_PURCHASE_MONTH_AUTO = 18061406;
	
}
