package com.peldelia.emp.client.core.nativemodel;

import com.peldelia.emp.client.core.BaseActivity;

import java.io.Serializable;

/**
 * Stand-in for the host framework's base of every native model. The host creates a model by class
 * name, calls setContext with its activity and setModelId, then calls the model's methods by name.
 */
public abstract class AbilityNativeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	protected BaseActivity context;
	private String modelId;

	public abstract void setContext(BaseActivity context);

	public BaseActivity getContext() {
		return context;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
}
