/*
 * Declares no methods, so implementing it adds a type but no behavior.
 */
package com.pelvalix.photoapp.ui.common;

public interface Marker {
}
