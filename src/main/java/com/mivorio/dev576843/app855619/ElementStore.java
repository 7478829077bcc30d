/*
 * Contract for storing and reading Element values by int index, implemented by SparseElementArray.
 */
package com.mivorio.dev576843.app855619;

public interface ElementStore {
    Element get(int i);
    
    void put(int i, Element element);
}
