package com.torvidor.laikanxing.widget.rangbar;

/**
 * 滑块上文字的格式化
 */
public interface IRangeBarFormatter {

	/**
	 * @param value 滑块对应的值（由 OnRangeBarTextListener 给出）
	 * @return 显示的文字
	 */
	public String format(String value);
}
