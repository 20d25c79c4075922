/*
 * Value object for one column. Its id, name, top number and version are fixed by the constructor,
 * while the article list starts null and is set later. getArticals hands back the stored list
 * itself, so changes made through it show up in the Column.
 */
package com.galvovex.minjinzhongyang.bean;

import java.util.ArrayList;
import java.util.HashMap;

/** 栏目 */
public class Column {

	private int columnID;
	private String columnName;
	private int columnTopNum;
	private int columnVersion;
	/** 栏目下的文章, 尚未加载时为null */
	private ArrayList<HashMap<String, String>> articals = null;

	public Column(int columnID, String columnName, int columnTopNum, int columnVersion) {
		this.columnID = columnID;
		this.columnName = columnName;
		this.columnTopNum = columnTopNum;
		this.columnVersion = columnVersion;
	}

	public int getColumnID() {
		return columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getColumnTopNum() {
		return columnTopNum;
	}

	public int getColumnVersion() {
		return columnVersion;
	}

	public ArrayList<HashMap<String, String>> getArticals() {
		return articals;
	}

	public void setArticals(ArrayList<HashMap<String, String>> articals) {
		this.articals = articals;
	}
}
