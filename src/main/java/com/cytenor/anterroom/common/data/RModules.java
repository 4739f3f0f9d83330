/*
 * Serializable holder for a list of Module rows that starts as an empty ArrayList; setRows
 * replaces the list reference instead of copying the entries.
 */
package com.cytenor.anterroom.common.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RModules implements Serializable{

	public RModules() {
		super();
	}
	List<Module> Rows = new ArrayList<Module>();

	public List<Module> getRows()
	{
		return Rows;
	}

	public void setRows(List<Module> rows)
	{
		Rows = rows;
	}

	
}
