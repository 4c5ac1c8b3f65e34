/*
 * Callback that takes the reader and one report of tag operation results.
 */
package com.dordavo.octane;

public interface TagOpCompleteListener {

    void onTagOpComplete(DordavoReader reader, TagOpReport report);
}
