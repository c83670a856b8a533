/*
 * Supplies a map of common parameters with string keys and values of any type.
 */
package com.ralnevan.lite;

import java.util.Map;

public interface ICommonParams {
    Map<String, Object> getCommonParams();
}
