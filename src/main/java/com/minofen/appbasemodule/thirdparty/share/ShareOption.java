package com.minofen.appbasemodule.thirdparty.share;

/**
 * A share choice: icon and title resource ids, plus its action.
 */
public abstract class ShareOption {

    public abstract int getIconRes();

    public abstract int getTitleRes();

    public abstract void execute();

}
