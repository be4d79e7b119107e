/*
 * Holds a coupon's id and display name, both empty strings until the constructor sets them.
 */
package kr.co.zaltanex.poyonrb.data;

public class CouponItem {
	
	public String id = "";
	public String name = "";
	
	public CouponItem(String id, String name, String expiryDate) {
		this.id = id;
		this.name = name;
	}
	
}
