// Stand-in for the Yeshen (Nox) store SDK: the listener of its role creation answer.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSUserRoleEntity;

public interface OnCreateRoleListener extends NoxListener<KSUserRoleEntity> {
}
