// Stand-in for the Yeshen (Nox) store SDK: the listener of its entering the game answer.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSUserRoleEntity;

public interface OnEntryListener extends NoxListener<KSUserRoleEntity> {
}
