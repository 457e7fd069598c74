// Stand-in for the Yeshen (Nox) store SDK: the listener of its sign-in and account switch answer.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSUserEntity;

public interface OnLoginListener extends NoxListener<KSUserEntity> {
}
