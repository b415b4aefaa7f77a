// Stand-in for the app's base library (com.hjq.base), which no registry serves: a result callback.
package com.hjq.base.listener;

public interface ILoginListener {

    void onResult(String msg, int code);
}
