// Stands in for the com.wman.sheep framework (base of the screens one goes back from).
package com.wman.sheep.mvp.base.backactivity;

import com.wman.sheep.mvp.base.BaseActivity;
import com.wman.sheep.mvp.view.AppDelegate;

/**
 * A BaseActivity that the back key leaves the way its back button does, sliding out to the right.
 */
public abstract class BaseBackActivity<T extends AppDelegate> extends BaseActivity<T> {
    @Override
    public void onBackPressed() {
        finishAnimationActivity();
    }
}
