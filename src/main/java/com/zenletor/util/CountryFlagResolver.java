/*
 * Turns a country code string into the int ID of a flag drawable from the app's generated R class,
 * using one static method that keeps no state between calls. The input is uppercased once and then
 * matched against string case labels. A matching label returns its drawable at once. A group of
 * recognised codes share the generic flag_unknown image, and every other string drops through to
 * the default branch, so the method returns a drawable ID for every non-null input.
 */
package com.zenletor.util;

import com.zenletor.plus.R;

import java.util.Locale;

/**
 * Maps ISO 3166-1 alpha-2 country codes to flag drawable resources.
 *
 * Codes without a dedicated drawable map to flag_unknown; codes that are not
 * listed at all fall back to flag_af.
 */
public class CountryFlagResolver {

    /**
     * The returned int is an Android resource ID from R.drawable, to be handed to whatever accepts
     * a drawable ID; it is not the image itself. A null countryCode throws NullPointerException at
     * the toUpperCase call before the switch runs. The string is not trimmed or shortened, so "
     * us", "US " and the three-letter "USA" each uppercase to a string that equals no label and
     * come back as flag_af, as does the empty string.
     */
    public static int getFlagResource(String countryCode) {
        // Matching ignores case because of this uppercasing, so "ng", "Ng" and "NG" all resolve to
        // flag_ng. Uppercasing uses Locale.ROOT, so a code containing 'i' (for example "in" or
        // "ci") is uppercased the same way whatever the device's default locale is.
        // Each label must be unique, because the compiler rejects duplicate case labels. The order
        // of the cases has no effect on the result.
        switch (countryCode.toUpperCase(Locale.ROOT)) {
            // AF returns flag_af, the same ID the default branch returns. A caller that compares
            // the result with R.drawable.flag_af therefore gets a match both for "af" and for
            // unrecognised input such as "UK", while "GB" reaches flag_gb below.
            case "AF": return R.drawable.flag_af;
            case "AX": return R.drawable.flag_ax;
            case "AL": return R.drawable.flag_al;
            case "DZ": return R.drawable.flag_dz;
            case "AS": return R.drawable.flag_as;
            case "AD": return R.drawable.flag_ad;
            case "AO": return R.drawable.flag_ao;
            case "AI": return R.drawable.flag_ai;
            case "AG": return R.drawable.flag_ag;
            case "AR": return R.drawable.flag_ar;
            case "AM": return R.drawable.flag_am;
            case "AW": return R.drawable.flag_aw;
            case "AU": return R.drawable.flag_au;
            case "AT": return R.drawable.flag_at;
            case "AZ": return R.drawable.flag_az;
            case "BS": return R.drawable.flag_bs;
            case "BH": return R.drawable.flag_bh;
            case "BD": case "bd": return R.drawable.flag_bd;
            case "BB": return R.drawable.flag_bb;
            case "BY": return R.drawable.flag_by;
            case "BE": return R.drawable.flag_be;
            case "BZ": return R.drawable.flag_bz;
            case "BJ": return R.drawable.flag_bj;
            case "BM": return R.drawable.flag_bm;
            case "BT": return R.drawable.flag_bt;
            case "BO": return R.drawable.flag_bo;
            // BQ is recognised but has no drawable of its own, so it returns the shared
            // flag_unknown image instead of reaching the flag_af default. Each label further down
            // that returns flag_unknown works the same way. Giving one of them a real flag only
            // needs the returned field changed, because the label already exists.
            case "BQ": return R.drawable.flag_unknown;
            case "BA": return R.drawable.flag_ba;
            case "BW": return R.drawable.flag_bw;
            case "BV": return R.drawable.flag_unknown;
            case "BR": return R.drawable.flag_br;
            // Trace for lowercase input: "io" becomes "IO", matches here and returns flag_unknown.
            // A code that is not listed at all, such as "ZZ", returns flag_af instead.
            case "IO": return R.drawable.flag_unknown;
            case "VG": return R.drawable.flag_vg;
            case "BN": return R.drawable.flag_bn;
            case "BG": return R.drawable.flag_bg;
            case "BF": return R.drawable.flag_bf;
            case "BI": return R.drawable.flag_bi;
            case "KH": return R.drawable.flag_kh;
            case "CM": return R.drawable.flag_cm;
            case "CA": return R.drawable.flag_ca;
            case "CV": return R.drawable.flag_cv;
            case "KY": return R.drawable.flag_ky;
            case "CF": return R.drawable.flag_cf;
            case "TD": return R.drawable.flag_td;
            case "CL": return R.drawable.flag_cl;
            case "CN": return R.drawable.flag_cn;
            case "CX": return R.drawable.flag_cx;
            case "CC": return R.drawable.flag_cc;
            case "CO": return R.drawable.flag_co;
            case "KM": return R.drawable.flag_km;
            // CD and the CG label further down are separate codes that return separate drawables,
            // flag_cd and flag_cg. Each case returns a valid ID, so mapping a code to the wrong
            // one of the pair would show the wrong flag without raising any error.
            case "CD": return R.drawable.flag_cd;
            case "CK": return R.drawable.flag_ck;
            case "CR": return R.drawable.flag_cr;
            case "HR": return R.drawable.flag_hr;
            case "CU": return R.drawable.flag_cu;
            case "CW": return R.drawable.flag_cw;
            case "CY": return R.drawable.flag_cy;
            case "CZ": return R.drawable.flag_cz;
            case "DK": return R.drawable.flag_dk;
            case "DJ": return R.drawable.flag_dj;
            case "DM": return R.drawable.flag_dm;
            case "DO": return R.drawable.flag_do;
            case "TL": return R.drawable.flag_tl;
            case "EC": return R.drawable.flag_ec;
            case "EG": return R.drawable.flag_eg;
            case "SV": return R.drawable.flag_sv;
            case "GQ": return R.drawable.flag_gq;
            case "ER": return R.drawable.flag_er;
            case "EE": return R.drawable.flag_ee;
            case "ET": return R.drawable.flag_et;
            case "FK": return R.drawable.flag_fk;
            case "FO": return R.drawable.flag_fo;
            case "FJ": return R.drawable.flag_fj;
            case "FI": return R.drawable.flag_fi;
            case "FR": return R.drawable.flag_fr;
            // GF returns flag_unknown, and so do GP and RE further down. MQ and YT have their own
            // drawables, so each code's result is set by its own case alone and does not depend on
            // its neighbours.
            case "GF": return R.drawable.flag_unknown;
            case "GB":
            case "gb": return R.drawable.flag_gb;
            case "PF": return R.drawable.flag_pf;
            case "TF": return R.drawable.flag_tf;
            case "GA": return R.drawable.flag_ga;
            case "GM": return R.drawable.flag_gm;
            case "GE": return R.drawable.flag_ge;
            case "DE": return R.drawable.flag_de;
            case "GH": return R.drawable.flag_gh;
            case "GI": return R.drawable.flag_gi;
            case "GR": return R.drawable.flag_gr;
            case "GL": return R.drawable.flag_gl;
            case "GD": return R.drawable.flag_gd;
            // GP sits between GD and GU, which both return their own flags. Only an exact match on
            // the full uppercased string selects a case, so "GPX" matches nothing here and ends at
            // the default.
            case "GP": return R.drawable.flag_unknown;
            case "GU": return R.drawable.flag_gu;
            case "GT": return R.drawable.flag_gt;
            case "GG": return R.drawable.flag_gg;
            case "GN": return R.drawable.flag_gn;
            case "GW": return R.drawable.flag_gw;
            case "GY": return R.drawable.flag_gy;
            case "HT": return R.drawable.flag_ht;
            case "HM": return R.drawable.flag_unknown;
            case "HN": return R.drawable.flag_hn;
            case "HK": return R.drawable.flag_hk;
            case "HU": return R.drawable.flag_hu;
            case "IS": return R.drawable.flag_is;
            case "IN": return R.drawable.flag_in;
            case "ID": return R.drawable.flag_id;
            case "CI": return R.drawable.flag_ci;
            case "IR": return R.drawable.flag_ir;
            case "IQ": return R.drawable.flag_iq;
            case "IE": return R.drawable.flag_ie;
            case "IM": return R.drawable.flag_im;
            case "IL": return R.drawable.flag_il;
            case "IT": return R.drawable.flag_it;
            case "JM": return R.drawable.flag_jm;
            case "JP": return R.drawable.flag_jp;
            case "JE": return R.drawable.flag_je;
            case "JO": return R.drawable.flag_jo;
            case "KZ": return R.drawable.flag_kz;
            case "KE": return R.drawable.flag_ke;
            case "KI": return R.drawable.flag_ki;
            case "KW": return R.drawable.flag_kw;
            case "KG": return R.drawable.flag_kg;
            case "LA": return R.drawable.flag_la;
            case "LV": return R.drawable.flag_lv;
            case "LB": return R.drawable.flag_lb;
            case "LS": return R.drawable.flag_ls;
            case "LR": return R.drawable.flag_lr;
            case "LY": return R.drawable.flag_ly;
            case "LI": return R.drawable.flag_li;
            case "LT": return R.drawable.flag_lt;
            case "LU": return R.drawable.flag_lu;
            case "MO": return R.drawable.flag_mo;
            case "MK": return R.drawable.flag_mk;
            case "MG": return R.drawable.flag_mg;
            case "MW": return R.drawable.flag_mw;
            case "MY": return R.drawable.flag_my;
            case "MV": case "mv": return R.drawable.flag_mv;
            case "ML": return R.drawable.flag_ml;
            case "MT": return R.drawable.flag_mt;
            case "MH": return R.drawable.flag_mh;
            // MQ returns its own flag_mq drawable, unlike GF, GP and RE, which share flag_unknown.
            // Adding a drawable for one of those would not affect this case.
            case "MQ": return R.drawable.flag_mq;
            case "MR": return R.drawable.flag_mr;
            case "MU": return R.drawable.flag_mu;
            case "YT": return R.drawable.flag_yt;
            case "MX": return R.drawable.flag_mx;
            case "FM": return R.drawable.flag_fm;
            case "MD": return R.drawable.flag_md;
            case "MC": return R.drawable.flag_mc;
            case "MN": return R.drawable.flag_mn;
            case "ME": return R.drawable.flag_me;
            case "MS": return R.drawable.flag_ms;
            case "MA": return R.drawable.flag_ma;
            case "MZ": return R.drawable.flag_mz;
            case "MM": return R.drawable.flag_mm;
            case "NA": return R.drawable.flag_na;
            case "NR": return R.drawable.flag_nr;
            case "NP": return R.drawable.flag_np;
            case "NL": return R.drawable.flag_nl;
            case "NC": return R.drawable.flag_nc;
            case "NZ": return R.drawable.flag_nz;
            case "NI": return R.drawable.flag_ni;
            case "NE": return R.drawable.flag_ne;
            case "NG": return R.drawable.flag_ng;
            case "NU": return R.drawable.flag_nu;
            case "NF": return R.drawable.flag_nf;
            case "KP": return R.drawable.flag_kp;
            case "MP": return R.drawable.flag_mp;
            case "NO": return R.drawable.flag_no;
            case "PK": case "pk": return R.drawable.flag_pk;
            case "OM": return R.drawable.flag_om;
            case "PW": return R.drawable.flag_pw;
            case "PS": return R.drawable.flag_ps;
            case "PA": return R.drawable.flag_pa;
            case "PG": return R.drawable.flag_pg;
            case "PY": return R.drawable.flag_py;
            case "PE": return R.drawable.flag_pe;
            case "PH": return R.drawable.flag_ph;
            case "PN": return R.drawable.flag_pn;
            case "PL": return R.drawable.flag_pl;
            case "PT": return R.drawable.flag_pt;
            case "PR": return R.drawable.flag_pr;
            case "QA": return R.drawable.flag_qa;
            case "CG": return R.drawable.flag_cg;
            // XK and RE both return flag_unknown. This keeps them apart from unlisted two-letter
            // codes, which get flag_af, so a caller can tell a recognised code with no image from
            // an unrecognised one by comparing the result with R.drawable.flag_unknown.
            case "XK": return R.drawable.flag_unknown;
            case "RE": return R.drawable.flag_unknown;
            case "RO": return R.drawable.flag_ro;
            case "RU": return R.drawable.flag_ru;
            case "RW": return R.drawable.flag_rw;
            case "BL": return R.drawable.flag_bl;
            case "SH": return R.drawable.flag_sh;
            case "KN": return R.drawable.flag_kn;
            case "LC": return R.drawable.flag_lc;
            case "MF": return R.drawable.flag_mf;
            // PM returns flag_unknown, while its nearby labels BL and MF return their own
            // drawables flag_bl and flag_mf.
            case "PM": return R.drawable.flag_unknown;
            case "VC": return R.drawable.flag_vc;
            case "WS": return R.drawable.flag_ws;
            case "SM": return R.drawable.flag_sm;
            case "ST": return R.drawable.flag_st;
            case "SA": return R.drawable.flag_sa;
            case "SN": return R.drawable.flag_sn;
            case "RS": return R.drawable.flag_rs;
            case "SC": return R.drawable.flag_sc;
            case "SL": return R.drawable.flag_sl;
            case "SG": return R.drawable.flag_sg;
            // SX returns the generic image, so "sx" uppercases to "SX" and yields flag_unknown,
            // the same ID that BQ, RE and the other flagless labels return.
            case "SX": return R.drawable.flag_unknown;
            case "SK": return R.drawable.flag_sk;
            case "SI": return R.drawable.flag_si;
            case "SB": return R.drawable.flag_sb;
            case "SO": return R.drawable.flag_so;
            case "ZA": return R.drawable.flag_za;
            case "GS": return R.drawable.flag_gs;
            case "KR": return R.drawable.flag_kr;
            case "SS": return R.drawable.flag_ss;
            case "ES": return R.drawable.flag_es;
            case "LK": return R.drawable.flag_lk;
            case "SD": return R.drawable.flag_sd;
            case "SR": return R.drawable.flag_sr;
            // SJ returns flag_unknown. The flagless codes are not grouped in one place but are
            // spread through the list, so finding all of them means searching for flag_unknown
            // rather than reading one block.
            case "SJ": return R.drawable.flag_unknown;
            case "SZ": return R.drawable.flag_sz;
            case "SE": return R.drawable.flag_se;
            case "CH": return R.drawable.flag_ch;
            case "SY": return R.drawable.flag_sy;
            case "TW": return R.drawable.flag_tw;
            case "TJ": return R.drawable.flag_tj;
            case "TZ": return R.drawable.flag_tz;
            case "TH": return R.drawable.flag_th;
            case "TG": return R.drawable.flag_tg;
            case "TK": return R.drawable.flag_tk;
            case "TO": return R.drawable.flag_to;
            case "TT": return R.drawable.flag_tt;
            case "TN": return R.drawable.flag_tn;
            case "TR": return R.drawable.flag_tr;
            case "TM": return R.drawable.flag_tm;
            case "TV": return R.drawable.flag_tv;
            case "UG": return R.drawable.flag_ug;
            case "UA": return R.drawable.flag_ua;
            case "AE": return R.drawable.flag_ae;
            case "US": return R.drawable.flag_us;
            // UM sits between US and UY. Because each match returns at once, "UM" gets
            // flag_unknown even though the neighbouring "US" has its own flag_us.
            case "UM": return R.drawable.flag_unknown;
            case "UY": return R.drawable.flag_uy;
            case "UZ": return R.drawable.flag_uz;
            case "VU": return R.drawable.flag_vu;
            case "VE": return R.drawable.flag_ve;
            case "VN": return R.drawable.flag_vn;
            // WF is the last label here that returns flag_unknown; the cases after it each return
            // their own drawable.
            case "WF": return R.drawable.flag_unknown;
            case "EH": return R.drawable.flag_eh;
            case "YE": return R.drawable.flag_ye;
            case "ZM": return R.drawable.flag_zm;
            case "ZW": return R.drawable.flag_zw;
            // Reached by every uppercased string that equals none of the labels above, for example
            // "", "USA", "U.S." or " GB" with a leading space. It returns flag_af rather than
            // flag_unknown. An unlisted input therefore shows a specific country's flag, while a
            // recognised code without its own drawable shows the generic one.
            default:   return R.drawable.flag_af;
        }
    }
}
