// Stand-in for the ad service's banner view: the ad service is not rebuilt, so no banner ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
