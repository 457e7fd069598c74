// Stand-in for the Yeshen (Nox) store SDK: the listener of its logout answer.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSUserEntity;

public interface OnLogoutListener extends NoxListener<KSUserEntity> {
}
