/*
 * Holds a static lookup table from bank codes to Bank records, each pairing a code with a logo and
 * an image drawable resource. The table starts empty and is only filled when AllBank() is called,
 * so callers must run it before reading allBank.
 */
package com.ixrelin.cwy.finacial.datas;

import com.ixrelin.cwy.R;

import java.util.HashMap;
import java.util.Map;

public class AllBanks {

	/**
	 * Keyed by the same string stored in each Bank's bankId; a code not put by AllBank() yields
	 * null from get().
	 */
	public static Map<String, Bank> allBank = new HashMap<String, Bank>();
	
	/**
	 * Calling this again re-puts the same keys, so entries are replaced rather than duplicated and
	 * the map keeps ten entries.
	 */
	public static void AllBank(){
		
		allBank.put("100201", new Bank("100201", R.drawable.logo_ccb, R.drawable.bank_ccb));
		allBank.put("100202", new Bank("100202", R.drawable.logo_cbc, R.drawable.bank_cbc));
		allBank.put("100203", new Bank("100203", R.drawable.logo_abc, R.drawable.bank_abc));
		allBank.put("100204", new Bank("100204", R.drawable.logo_boc, R.drawable.bank_boc));
		allBank.put("100205", new Bank("100205", R.drawable.logo_cmb, R.drawable.bank_cmb));
		allBank.put("100207", new Bank("100207", R.drawable.logo_bc, R.drawable.bank_bc));
		allBank.put("100208", new Bank("100208", R.drawable.logo_ceb, R.drawable.bank_ceb));
		allBank.put("100209", new Bank("100209", R.drawable.logo_cmbc, R.drawable.bank_cmbc));
		allBank.put("100211", new Bank("100211", R.drawable.logo_huaxia, R.drawable.bank_huaxia));
		allBank.put("100212", new Bank("100212", R.drawable.logo_ibc, R.drawable.bank_ibc));
	}
	
	/**
	 * Plain holder whose two Integer fields are R.drawable resource ids, not image data.
	 */
	public static class Bank{
		
		public String bankId;
		public Integer bankLogo;
		public Integer bankImg;
		
		public Bank(String bankId, Integer bankLogo, Integer bankImg){
			this.bankId = bankId;
			this.bankLogo = bankLogo;
			this.bankImg = bankImg;
		}
		
		public String getBankId(){
			return bankId;
		}
		public Integer getBankLogo(){
			return bankLogo;
		}
		public Integer getBankImg(){
			return bankImg;
		}
		
	}
	
}
