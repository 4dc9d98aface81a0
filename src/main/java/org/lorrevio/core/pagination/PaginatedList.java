/*
 * An ArrayList with no added state, so it behaves exactly like one.
 */
package org.lorrevio.core.pagination;

import java.util.ArrayList;

/**
 * <p>功能说明: 分页结果列表</p>
 */
public class PaginatedList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	public PaginatedList() {
		super();
	}
}
