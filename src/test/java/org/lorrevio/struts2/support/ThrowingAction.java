/*
 * Struts2 test action whose execute never returns normally; setKind chooses which of three
 * exceptions it throws.
 */
package org.lorrevio.struts2.support;

import org.lorrevio.core.exception.ApplicationException;

import com.opensymphony.xwork2.ActionSupport;

/**
 * Test action that throws the exception its "kind" parameter names.
 */
public class ThrowingAction extends ActionSupport {

	private String kind;

	@Override
	public String execute() {
		// Calling equals on the literal lets a null kind skip both checks and fall through to the
		// RuntimeException.
		if ("application".equals(kind))
			throw new ApplicationException("msg", new Exception("-9"));
		if ("argument".equals(kind))
			throw new IllegalArgumentException("text");
		throw new RuntimeException("boom");
	}

	public void setKind(String kind) {
		this.kind = kind;
	}
}
