/*
 * Handler subclass that adds no members, so it behaves as a plain Handler.
 */
package com.jallatro.moto3d2_new;

import android.os.Handler;

final class UiHandler extends
        Handler{
	

}
