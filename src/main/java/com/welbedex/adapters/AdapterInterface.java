/*
 * Callback through which the dialog adapters hand back the tapped row's item.
 */
package com.welbedex.adapters;

import com.welbedex.customComponents.CustomGridInfo;

public interface AdapterInterface {

    void onItemClick(CustomGridInfo info);
}
