package com.valmevex.upsrtc;

/**
 * Holds one value, the parameter object that invokeJSONWSCallback adds to the request under its
 * map key.
 */
public class MyClass<T> {
	/**
	 * Null until setField is called. Callers set it before the map is handed to
	 * invokeJSONWSCallback.
	 */
	private T field;

	public T getField() {
		return field;
	}

	public void setField(T field) {
		this.field = field;
	}
}
