/*
 * Collects a prepaid card payment: the user picks a card type and a face value, or types the
 * value, then enters the card number and password. The type and value buttons each work as a
 * single-choice group that records the matching code in CardType or CardAmount. On confirm, isType
 * checks that both are set, then the number and password are checked. If all are present, they go
 * back in an Intent with result code 20, which NewPayView turns into a web payment.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * 充值卡支付<br>
 * <br>
 * 
 */
public class PayCardView extends Activity implements View.OnClickListener {
	private static final String TAG = "GoGameSDK";
	private EditText etCardNumber;
	private EditText etCardPass;
	private Button bunConfirm;
	private EditText etCardAmount;

	/**
	 * The button arrays are index-aligned with the name arrays used to find them and with
	 * CARD_TYPES_CODE and CARD_AMOUNT, so the same index gives the button and its code.
	 */
	private Button[] BunTypes = new Button[4];
	private String[] TypeName = { "Bun_mobile", "Bun_unicom", "Bun_telecom", "Bun_jwcard" };

	private Button[] BunAmounts = new Button[6];
	private String[] AmountName = { "Bun_10", "Bun_20", "Bun_30", "Bun_50", "Bun_100", "Bun_200" };

	private Button bunBack;
	private Button bunClose;

	/**
	 * Null until a button is pressed or, for the amount, until isType takes the typed value.
	 */
	public String CardType;
	public String CardAmount;

	public final String[] CARD_TYPES_CODE = { "SZX", "UNICOM", "TELECOM", "JUNNET" };
	public final String[] CARD_AMOUNT = { "10", "20", "30", "50", "100", "200" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "gogame_activity_view_cardinfo"));

		initView();
	}

	public void initView() {

		etCardNumber = (EditText) findViewById(ResUtil.getId(PayCardView.this, "et_card_number"));
		etCardPass = (EditText) findViewById(ResUtil.getId(PayCardView.this, "et_card_pass"));
		etCardAmount = (EditText) findViewById(ResUtil.getId(PayCardView.this, "et_card_amount"));

		bunBack = (Button) findViewById(ResUtil.getId(PayCardView.this, "bun_back"));
		bunBack.setOnClickListener(this);
		bunClose = (Button) findViewById(ResUtil.getId(PayCardView.this, "bun_close"));
		bunClose.setText("");
		bunConfirm = (Button) findViewById(ResUtil.getId(PayCardView.this, "bun_card_confirm"));
		bunConfirm.setOnClickListener(this);

		// Each type button's listener scans all four buttons and selects only the one whose id
		// matches the clicked view, so exactly one stays selected and CardType follows it;
		// pressing the third sets "TELECOM".
		for (int i = 0; i < BunTypes.length; i++) {
			BunTypes[i] = (Button) findViewById(ResUtil.getId(PayCardView.this, TypeName[i]));
			BunTypes[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					for (int i = 0; i < BunTypes.length; i++) {
						if (view.getId() == BunTypes[i].getId()) {
							CardType = CARD_TYPES_CODE[i];
							BunTypes[i].setSelected(true);
						} else {
							BunTypes[i].setSelected(false);
						}
					}

				}
			});

		}

		// Same single-choice scheme for values: pressing the fourth button sets CardAmount to "50"
		// and clears the other five.
		for (int i = 0; i < BunAmounts.length; i++) {
			BunAmounts[i] = (Button) findViewById(ResUtil.getId(PayCardView.this, AmountName[i]));
			BunAmounts[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					for (int i = 0; i < BunAmounts.length; i++) {
						if (view.getId() == BunAmounts[i].getId()) {
							CardAmount = CARD_AMOUNT[i];
							BunAmounts[i].setSelected(true);

						} else {
							BunAmounts[i].setSelected(false);
						}
					}

				}
			});
		}

	}

	@Override
	public void onClick(View view) {

		if (view.getId() == ResUtil.getId(PayCardView.this, "bun_back")) {
			finish();
		}

		else if (view.getId() == ResUtil.getId(PayCardView.this, "bun_card_confirm")) {
			if (isType()) {
				// The button is disabled during the checks and enabled again on every path that
				// follows.
				bunConfirm.setEnabled(false);
				Utils.showLog(Utils.DEBUG, TAG, "CardType=" + CardType + ",CardAmount=" + CardAmount);
				final String cardNumber = etCardNumber.getText().toString().trim();
				final String cardPass = etCardPass.getText().toString().trim();
				// Number and password are trimmed first, so input made only of spaces counts as
				// empty; the number is checked before the password.
				if (!cardNumber.equals("") && !cardPass.equals("")) {
					Intent data = new Intent();
					data.putExtra("CardType", CardType);
					data.putExtra("CardAmount", CardAmount);
					data.putExtra("CardNumber", cardNumber);
					data.putExtra("CardPass", cardPass);
					// Result code 20 with these four extras is what NewPayView.onActivityResult
					// reads.
					this.setResult(20, data);
					bunConfirm.setEnabled(true);
					finish();

				} else if (cardNumber.equals("")) {

					Utils.showMsg(PayCardView.this, "请输入充值卡卡号");
					bunConfirm.setEnabled(true);

				} else if (cardPass.equals("")) {

					Utils.showMsg(PayCardView.this, "请输入充值卡密码");
					bunConfirm.setEnabled(true);

				}
			}
		}
	}

	/**
	 * Returns true only when a type is chosen and a value is known; a value from a button wins,
	 * and the typed field is read only when no button was pressed.
	 */
	public boolean isType() {
		if (CardType != null) {
			if (CardAmount != null) {
				return true;
			} else {
				String cardAmount = etCardAmount.getText().toString().trim();
				if (cardAmount != null && !cardAmount.equals("")) {
					// A typed value is kept in CardAmount, all value buttons are deselected, and
					// later confirms reuse it without reading the field again.
					CardAmount = cardAmount;
					for (int i = 0; i < BunAmounts.length; i++) {
						BunAmounts[i].setSelected(false);
					}
					return true;
				} else {
					Utils.showMsg(PayCardView.this, "请选择或者输入充值卡面额,面额一定要和您输入的充值卡对应，否则将导致充值失败");
					return false;
				}
			}

		} else {
			Utils.showMsg(PayCardView.this, "请选择充值卡类型");
			return false;
		}
	}

}
