package com.welbelor.utils.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C1: the contact letter index files a name under the first letter of its pinyin, else "#". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinYinTest {

	private static String sortKey(String name) {
		return PinYin.zhuanhuan(PinYin.getFirstSpell(name).toUpperCase());
	}

	@Test
	public void chineseNamesAreFiledUnderTheirPinyinInitial() {
		assertEquals("zs", PinYin.getFirstSpell("张三"));
		assertEquals("Z", sortKey("张三"));
		assertEquals("L", sortKey("李四"));
		assertEquals("T", sortKey("tom"));
	}

	@Test
	public void namesStartingWithDigitsOrSymbolsGoUnderHash() {
		assertEquals("#", sortKey("123"));
		assertEquals("#", sortKey("★"));
		assertEquals("#", PinYin.zhuanhuan(""));
	}

	@Test
	public void fullSpellIsTheToneLessPinyin() {
		assertEquals("zhangsan", PinYin.getFullSpell("张三"));
	}
}
