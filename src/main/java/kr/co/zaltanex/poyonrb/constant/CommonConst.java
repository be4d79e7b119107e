/*
 * Shared integer constants: four directions, eight main-menu positions from HOME 0 to MY 7, and a
 * set of distinct message codes.
 */
package kr.co.zaltanex.poyonrb.constant;

public interface CommonConst {
	
	/**
	 * Directions are numbered clockwise from LEFT (LEFT 0, UP 1, RIGHT 2, DOWN 3), not in
	 * declaration order.
	 */
	int LEFT = 0;	// 좌측
	int RIGHT = 2;	// 우측
	int UP = 1;		// 상측
	int DOWN = 3;	// 하측

	int HOME = 0;			// 홈
	int NEWHOT = 1;			// 신곡/Hot
	int CHARACTOR = 2;
	int TEXTBOOK = 3;
	int ENGLISH = 4;		// 잉글리쉬
	int SPECIAL = 5;
	int SEARCH = 6;			// 검색
	int MY = 7;
	
	int SHOW_LOADING = 18062101;
	int HIDE_LOADING = 18062102;
	int COMMON_EXIT = 18061501;
	int COMMON_STOP = 18090701;
	int COMMON_CONFIRM = 18061502;
	int COMMON_ERROR = 18062502;
	int PLAY_INTRO = 18082401;
	int SHOW_NETWORK_ERROR = 18062501;
	int PLAY_PROMOTION = 18091001;
	int PLAYER_RESULT = 18091405;
	int GO_TICKET_SHOP = 18091404;
	int EXIT_BY_PLAY = 18091403;
	int RUN_GATEWAY_TEST = 18091402;
	int COMMON_SHOP = 18091406;
	int HIDE_INTRO_IMAGE = 18092001;
	
	int START_PLAY_ACTIVITY = 18100501;
}
