/*
 * Callback that receives the position of the clicked list item.
 */
package com.mivorio.dev623844.app667774;

public interface OnItemClickListener {
    void onItemClick(int position);
}
