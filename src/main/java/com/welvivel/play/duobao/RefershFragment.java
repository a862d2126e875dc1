/*
 * Abstract support Fragment that takes on the RefreshListener callbacks and leaves both to its
 * subclasses.
 */
package com.welvivel.play.duobao;

import android.support.v4.app.Fragment;

public abstract  class RefershFragment extends Fragment implements RefreshListener {

}
