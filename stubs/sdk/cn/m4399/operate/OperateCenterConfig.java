/* Stand-in for the 4399 operate SDK's settings (cn.m4399.operate.OperateCenterConfig, see OperateCenter). */
package cn.m4399.operate;

import android.content.Context;

/**
 * Keeps only the game key; the other setters ignore their argument, unlike 4399's builder.
 */
public class OperateCenterConfig {
	public enum PopLogoStyle {
		POPLOGOSTYLE_ONE
	}

	public enum PopWinPosition {
		POS_LEFT
	}

	String gameKey;

	public static class Builder {
		private final OperateCenterConfig config = new OperateCenterConfig();

		public Builder(Context context) {
		}

		public Builder setGameKey(String gameKey) {
			config.gameKey = gameKey;
			return this;
		}

		public Builder setDebugEnabled(boolean debug) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public Builder setSupportExcess(boolean supportExcess) {
			return this;
		}

		public Builder setPopLogoStyle(PopLogoStyle style) {
			return this;
		}

		public Builder setPopWinPosition(PopWinPosition position) {
			return this;
		}

		public OperateCenterConfig build() {
			return config;
		}
	}
}
