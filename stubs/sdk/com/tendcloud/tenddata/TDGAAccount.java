/*
 * Stand-in for TalkingData's game analytics (com.tendcloud.tenddata): the account calls the game
 * makes, only recorded. Not the analytics SDK.
 */
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

public class TDGAAccount {
	/** Each call, as "method:arguments", in order. */
	public static final List<String> recorded = new ArrayList<String>();

	public enum AccountType {
		ANONYMOUS
	}

	public enum Gender {
		MALE
	}

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		recorded.add("setAccount:" + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		recorded.add("setAccountType:" + accountId + "," + type);
	}

	public void setLevel(int level) {
		recorded.add("setLevel:" + accountId + "," + level);
	}

	public void setAccountName(String name) {
		recorded.add("setAccountName:" + accountId + "," + name);
	}

	public void setGender(Gender gender) {
		recorded.add("setGender:" + accountId + "," + gender);
	}

	public void setGameServer(String server) {
		recorded.add("setGameServer:" + accountId + "," + server);
	}
}
