/*
 * Groups status codes as String constants, so compare them with equals and keep leading zeros as
 * written, as in the success code.
 */
package jp.co.synenex.game.api;

public class StatusCode {
	/** ネットワークに接続されていない場合のエラーコード */
	public static final String STATUS_CODE_NO_NETWORK = "900001";
	/** 共通エラー */
	public static final String STATUS_CODE_COMMON_PLALA_ERROR = "900002";
	
	/** 正常終了 */
	public static final String STATUS_CODE_SUCCESS = "000000";

	public static final String STATUS_CODE_BOOT_FOR_SP_75 = "_75";
	public static final String STATUS_CODE_BOOT_FOR_SP_213201 = "213201";
}
