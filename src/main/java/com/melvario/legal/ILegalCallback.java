package com.melvario.legal;

/**
 * The answer to the EULA dialog of {@link Legal#show}.
 */
public interface ILegalCallback {

	void accepted();

	void declined();
}
