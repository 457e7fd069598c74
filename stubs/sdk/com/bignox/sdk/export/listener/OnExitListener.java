// Stand-in for the Yeshen (Nox) store SDK: the listener of its exit answer.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSAppEntity;

public interface OnExitListener extends NoxListener<KSAppEntity> {
}
