package com.torvidor.laikanxing.bean;

/**
 * One filter option of the shop (商品类型 / 明星周边 / 影视周边). checked is local selection state,
 * not sent by the server.
 */
public class GoodTypeBean {

	private int id;
	private String name;
	private boolean checked;

	public GoodTypeBean() { }
	public GoodTypeBean(String name, boolean checked) { this.name = name; this.checked = checked; }

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
