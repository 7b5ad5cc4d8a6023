/*
 * Reports a row tap with its line, and clicks or long clicks on views inside a row, told apart by
 * what.
 */
package org.zalmevia.android;

import android.view.View;
import android.widget.AdapterView;

import org.zalmevia.android.util.Line;

/**
 * Callbacks of a list built from lines.
 */
public interface DmoListListener {

	void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item);

	void onClickInItem(int what, View view, int position);

	boolean onLongClickInItem(int what, View view, int position);
}
