/*
 * Shared constants: column indexes into the {request, time} rows from the cache, and eight option
 * names ordered to match the option bits, lowest first.
 */
package insight.android.impl;

interface Constant {
	/**
	 * 请求包的列
	 */
	public static final int REQUEST = 0;

	/**
	 * 请求包产生时间的列
	 */
	public static final int TIME = 1;

	public static final int COMPARE = 1;

	/**
	 * 系统信息选项的个数
	 */
	public static final int OPTIONS = 8;

	/**
	 * 代表选项被选中的位值
	 */
	public static final int TRUE = 1;

	/**
	 * 系统信息集
	 */
	public static final String SYS_INFO[] = { "phoneNum", "osVersion",
			"resolution", "imei", "CPUInfo", "phoneType", "model", "SSN" };
}
