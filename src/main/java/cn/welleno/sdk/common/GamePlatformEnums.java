package cn.welleno.sdk.common;

import android.annotation.SuppressLint;

import java.util.Objects;

/**
 * Ids are fixed platform codes, not ordinals, and have gaps (2, 10, 13 and others have no
 * constant).
 */
public enum GamePlatformEnums {
	GOGAME(1, "志趣游测试"),
	LEYOUGAME(3, "乐游"),
	ANZHIGAME(4, "安智市场"),
	NUBIAGAME(5, "努比亚"),
	GGGAME(6, "GG游戏"),
	TCYGAME(7, "同城游"),
	ZHIQUYOUGAME(8, "志趣游"),
	YILEWnGAME(9, "易乐玩"),
	IQIYIGAME(11, "爱奇艺"),
	BSGAME(12, "蓝叠"),
	OPPOGAME(16, "Oppo"),
	UCGAME(17, "UC"),
	VIVOGAME(18, "VIVO"),
	HUAWEIGAME(19, "华为"),
	AIMGOGAME(20, "金立"),
	COOLPADGAME(21, "酷派"),
	LENEVOGAME(22, "联想"),
	MEIZUGAME(23, "魅族"),
	YYBGAME(24, "应用宝"),
	MIGAME(25, "小米"),
	M4399GAME(26, "4399"),
	M360GAME(27, "360"),
	BDGAME(28, "百度"),
	GUOPANGAME(30, "果盘"),
	PAPAGAME(31, "悟饭"),
	SUMSANGGAME(37, "三星"),
	YXFGAME(39, "游戏Fan"),
	X7GAME(40, "小七"),
	JJGAME(41, "JJ"),
	YOUTUANGAME(45, "游团"),
	WIKIGAME(46, "WiFi万能钥匙");
	
    private int id;
    private String name;
    
    GamePlatformEnums(int id, String name){
    	this.id = id;
    	this.name = name;
	}
    
    public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * java.util.Objects needs Android API level 19.
	 */
	@SuppressLint("NewApi")
	public static GamePlatformEnums getById(Integer id) {
		  // Returns null for a null id and for any code without a constant. Objects.equals boxes
		  // the int, so the match is by value.
		  if (id == null) return null;
		  for (GamePlatformEnums e : values())
		    if (Objects.equals(id, e.getId())) return e;
		  return null;
	}
		
}
