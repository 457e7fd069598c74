// Stand-in for the Yeshen (Nox) store SDK: its log agent, told of role changes.
package com.bignox.sdk;

import com.bignox.sdk.export.entity.KSUserRoleEntity;

public interface INoxLogAgent {
	void roleInfoChanged(KSUserRoleEntity role);
}
