/* Stand-in for the 4399 operate SDK's signed-in user (cn.m4399.operate.User, see OperateCenter). */
package cn.m4399.operate;

public class User {
	private final String uid;
	private final String name;
	private final String state;

	public User(String uid, String name, String state) {
		this.uid = uid;
		this.name = name;
		this.state = state;
	}

	public String getUid() {
		return uid;
	}

	/** The sign-in's state token, checked by the game's server. */
	public String getState() {
		return state;
	}

	@Override
	public String toString() {
		return "User[uid=" + uid + ", name=" + name + "]";
	}
}
