/*
 * Gives each string resource id of the R.string class in this package a second name here, as a
 * named int constant, so other code can refer to the ids through one final holder. Each field
 * takes its name and value from the R.string entry of the same name. The class has no methods and
 * no state beyond these constants. The entries cover permission prompts, buttons, error titles and
 * descriptions, a table of country names keyed by two-letter suffixes, language names, and the
 * text for capture, upload, code entry, signature and location steps.
 */
package caldebex.module.iovation.private_;

/**
 * A final holder of constants with no instance members. R has no import and no qualifier, so it
 * must sit in this same package; moving this class to another package breaks every initializer
 * unless R is imported. If an R.string field is a compile-time constant, javac inlines its value
 * here and in every caller. Otherwise the value is read once, when this class is initialized.
 */
public final class MetamapStringResources {

    /**
     * Camera and microphone permission text comes as eight fields: a title and a description for
     * each device, in a plain form and a Block form. Each is its own resource id, so a screen that
     * shows the Block wording must pick both Block fields.
     */
    public static final int metamap_AllowCameraMobileBlock_description = R.string.metamap_AllowCameraMobileBlock_description;
    public static final int metamap_AllowCameraMobileBlock_title = R.string.metamap_AllowCameraMobileBlock_title;
    /**
     * These are separate ids from the Block pair above. The two pairs resolve to different entries
     * even though only the Block segment tells their names apart.
     */
    public static final int metamap_AllowCameraMobile_description = R.string.metamap_AllowCameraMobile_description;
    public static final int metamap_AllowCameraMobile_title = R.string.metamap_AllowCameraMobile_title;
    /**
     * The microphone fields have the same four-part shape as the camera ones. A change to one
     * device's set usually needs the matching change to the other, or the two sets stop lining up.
     */
    public static final int metamap_AllowMicrophoneMobileBlock_description = R.string.metamap_AllowMicrophoneMobileBlock_description;
    public static final int metamap_AllowMicrophoneMobileBlock_title = R.string.metamap_AllowMicrophoneMobileBlock_title;
    public static final int metamap_AllowMicrophoneMobile_description = R.string.metamap_AllowMicrophoneMobile_description;
    public static final int metamap_AllowMicrophoneMobile_title = R.string.metamap_AllowMicrophoneMobile_title;
    /**
     * Each name here must match its R.string entry character for character. Spelling a field name
     * any other way fails to compile, because the initializer would name an R field that does not
     * exist.
     */
    public static final int metamap_allow_locaiton_access = R.string.metamap_allow_locaiton_access;
    /**
     * A prompt id for the voice step, kept apart from the say-numbers and pronounce entries
     * further down. Those are distinct resources, not aliases of this one.
     */
    public static final int metamap_LivenessVoiceCapture_sayDigits = R.string.metamap_LivenessVoiceCapture_sayDigits;
    /**
     * The value is an opaque int, not text. Pass it to the platform's resource lookup, for example
     * Context.getString, to get the wording for the current locale. Comparing or adding these ints
     * has no meaning beyond equality.
     */
    public static final int metamap_action_camera_permission_denied = R.string.metamap_action_camera_permission_denied;
    /**
     * A value here matches another only when both fields name the same R.string entry. The
     * approved-title and congrats fields, for example, are separate ids.
     */
    public static final int metamap_approved_title_label = R.string.metamap_approved_title_label;
    public static final int metamap_back_button_title = R.string.metamap_back_button_title;
    public static final int metamap_bank_account_title = R.string.metamap_bank_account_title;
    /**
     * These form a title and description pair for one error screen, kept as two ids. Nothing here
     * links them, so callers pair them by name.
     */
    public static final int metamap_baseErrorScreen_fileMatchError_description = R.string.metamap_baseErrorScreen_fileMatchError_description;
    public static final int metamap_baseErrorScreen_fileMatchError_title = R.string.metamap_baseErrorScreen_fileMatchError_title;
    /**
     * The btn_close and label_close fields further down are different resources. Which one a
     * caller uses decides which text appears, even if both happen to hold the same words.
     */
    public static final int metamap_btn_close = R.string.metamap_btn_close;
    public static final int metamap_btn_resend_code = R.string.metamap_btn_resend_code;
    /**
     * The button fields here, from close through upload, each bind one action label. The holder
     * does not group them in any structure, so each one is reached only by its own name.
     */
    public static final int metamap_btn_title = R.string.metamap_btn_title;
    public static final int metamap_button_lets_start = R.string.metamap_button_lets_start;
    public static final int metamap_button_open_camera = R.string.metamap_button_open_camera;
    /**
     * The retake id differs from the no_retake and label_no_retake ids further down. They are
     * three separate entries.
     */
    public static final int metamap_button_retake = R.string.metamap_button_retake;
    public static final int metamap_button_upload = R.string.metamap_button_upload;
    /**
     * Two fields, this one and lable_proceed_verification, refer to proceeding. Each is bound to
     * its own R.string entry, so they are not interchangeable.
     */
    public static final int metamap_can_proceed_verification = R.string.metamap_can_proceed_verification;
    /**
     * The plain check_your_internet field and label_check_your_internet are distinct ids. Swapping
     * one for the other changes which resource string is shown.
     */
    public static final int metamap_check_your_internet = R.string.metamap_check_your_internet;
    /**
     * This stands alone beside the credit_check group further down. Because the names differ, any
     * lookup by name that walks the credit_check fields will not reach it.
     */
    public static final int metamap_columbia_credit_check_text = R.string.metamap_columbia_credit_check_text;
    /**
     * The confirm and look-okay prompts for video and photo review are separate ids, one per
     * medium and per wording.
     */
    public static final int metamap_confirm_video_upload = R.string.metamap_confirm_video_upload;
    public static final int metamap_could_not_access_location = R.string.metamap_could_not_access_location;
    /**
     * The country table starts here. Each field's suffix is a two-letter code, and the field name
     * is the only key: the class offers no lookup from a code string to its id. A caller that
     * holds a code must map it to a field itself, so adding a country means adding a field here
     * and a matching R.string entry.
     */
    public static final int metamap_country_ad = R.string.metamap_country_ad;
    public static final int metamap_country_ae = R.string.metamap_country_ae;
    public static final int metamap_country_af = R.string.metamap_country_af;
    public static final int metamap_country_ag = R.string.metamap_country_ag;
    public static final int metamap_country_ai = R.string.metamap_country_ai;
    public static final int metamap_country_al = R.string.metamap_country_al;
    public static final int metamap_country_am = R.string.metamap_country_am;
    public static final int metamap_country_ao = R.string.metamap_country_ao;
    public static final int metamap_country_ar = R.string.metamap_country_ar;
    public static final int metamap_country_as = R.string.metamap_country_as;
    public static final int metamap_country_at = R.string.metamap_country_at;
    public static final int metamap_country_au = R.string.metamap_country_au;
    public static final int metamap_country_aw = R.string.metamap_country_aw;
    public static final int metamap_country_az = R.string.metamap_country_az;
    /**
     * The table is grouped by the first letter of the code. Declaration order has no effect on the
     * values, because each field reads its own R entry on its own.
     */
    public static final int metamap_country_ba = R.string.metamap_country_ba;
    public static final int metamap_country_bb = R.string.metamap_country_bb;
    public static final int metamap_country_bd = R.string.metamap_country_bd;
    public static final int metamap_country_be = R.string.metamap_country_be;
    public static final int metamap_country_bf = R.string.metamap_country_bf;

    /**
     * Adding a code in the middle of the table does not shift any other field, since nothing here
     * is indexed by position.
     */
    public static final int metamap_country_bg = R.string.metamap_country_bg;
    public static final int metamap_country_bh = R.string.metamap_country_bh;
    public static final int metamap_country_bi = R.string.metamap_country_bi;
    public static final int metamap_country_bj = R.string.metamap_country_bj;
    public static final int metamap_country_bm = R.string.metamap_country_bm;

    /**
     * The country fields stay flat, with no nesting or arrays, so the class exposes no count of
     * countries. Anything that needs the full list has to enumerate the names itself.
     */
    public static final int metamap_country_bn = R.string.metamap_country_bn;
    public static final int metamap_country_bo = R.string.metamap_country_bo;
    public static final int metamap_country_br = R.string.metamap_country_br;
    public static final int metamap_country_bs = R.string.metamap_country_bs;
    public static final int metamap_country_bt = R.string.metamap_country_bt;
    public static final int metamap_country_bw = R.string.metamap_country_bw;
    public static final int metamap_country_by = R.string.metamap_country_by;
    public static final int metamap_country_bz = R.string.metamap_country_bz;
    public static final int metamap_country_ca = R.string.metamap_country_ca;

    /**
     * The suffix is kept in lower case throughout the table. A caller that builds a field name
     * from an upper-case code must fold it to lower case first.
     */
    public static final int metamap_country_cd = R.string.metamap_country_cd;
    public static final int metamap_country_cf = R.string.metamap_country_cf;
    public static final int metamap_country_cg = R.string.metamap_country_cg;
    public static final int metamap_country_ch = R.string.metamap_country_ch;
    public static final int metamap_country_ci = R.string.metamap_country_ci;
    public static final int metamap_country_cl = R.string.metamap_country_cl;
    public static final int metamap_country_cm = R.string.metamap_country_cm;
    public static final int metamap_country_cn = R.string.metamap_country_cn;
    public static final int metamap_country_co = R.string.metamap_country_co;
    public static final int metamap_country_cr = R.string.metamap_country_cr;
    public static final int metamap_country_cu = R.string.metamap_country_cu;

    /**
     * Like every field in this class, these are int ids and not display names. The localized
     * country name comes from the resource lookup at run time.
     */
    public static final int metamap_country_cv = R.string.metamap_country_cv;
    public static final int metamap_country_cw = R.string.metamap_country_cw;
    public static final int metamap_country_cy = R.string.metamap_country_cy;
    public static final int metamap_country_cz = R.string.metamap_country_cz;

    /**
     * The same holds for this and every later country group: the id stays the same whatever
     * language the device uses, and only the looked-up text changes.
     */
    public static final int metamap_country_de = R.string.metamap_country_de;
    public static final int metamap_country_dj = R.string.metamap_country_dj;
    public static final int metamap_country_dk = R.string.metamap_country_dk;
    public static final int metamap_country_dm = R.string.metamap_country_dm;
    public static final int metamap_country_do = R.string.metamap_country_do;
    public static final int metamap_country_dz = R.string.metamap_country_dz;

    /**
     * A suffix that matches a Java keyword could not be a field name by itself, but the shared
     * prefix keeps each identifier legal. The do suffix a few lines up compiles for that reason.
     */
    public static final int metamap_country_ec = R.string.metamap_country_ec;
    public static final int metamap_country_ee = R.string.metamap_country_ee;
    public static final int metamap_country_eg = R.string.metamap_country_eg;
    public static final int metamap_country_er = R.string.metamap_country_er;
    public static final int metamap_country_es = R.string.metamap_country_es;

    /**
     * No code here checks whether a suffix is a real country code. It is only part of the
     * identifier that must equal its R.string name.
     */
    public static final int metamap_country_et = R.string.metamap_country_et;
    public static final int metamap_country_fi = R.string.metamap_country_fi;
    public static final int metamap_country_fj = R.string.metamap_country_fj;
    public static final int metamap_country_fr = R.string.metamap_country_fr;
    public static final int metamap_country_ga = R.string.metamap_country_ga;
    public static final int metamap_country_gb = R.string.metamap_country_gb;
    public static final int metamap_country_gd = R.string.metamap_country_gd;
    public static final int metamap_country_ge = R.string.metamap_country_ge;
    public static final int metamap_country_gh = R.string.metamap_country_gh;

    /**
     * Each entry in this group follows the same pattern as the rest of the table, with one field
     * per code and one R.string reference per field.
     */
    public static final int metamap_country_gm = R.string.metamap_country_gm;
    public static final int metamap_country_gn = R.string.metamap_country_gn;
    public static final int metamap_country_gq = R.string.metamap_country_gq;
    public static final int metamap_country_gr = R.string.metamap_country_gr;
    public static final int metamap_country_gt = R.string.metamap_country_gt;
    public static final int metamap_country_gu = R.string.metamap_country_gu;
    public static final int metamap_country_gw = R.string.metamap_country_gw;
    public static final int metamap_country_gy = R.string.metamap_country_gy;

    /**
     * Callers that want a sorted country list cannot rely on declaration order. They have to sort
     * the looked-up names themselves.
     */
    public static final int metamap_country_hk = R.string.metamap_country_hk;
    public static final int metamap_country_hn = R.string.metamap_country_hn;
    public static final int metamap_country_hr = R.string.metamap_country_hr;
    public static final int metamap_country_ht = R.string.metamap_country_ht;
    public static final int metamap_country_hu = R.string.metamap_country_hu;

    /**
     * Within each letter group the codes run mostly in alphabetical order, which makes a field
     * easier to find when adding or removing one.
     */
    public static final int metamap_country_id = R.string.metamap_country_id;
    public static final int metamap_country_ie = R.string.metamap_country_ie;
    public static final int metamap_country_il = R.string.metamap_country_il;
    public static final int metamap_country_in = R.string.metamap_country_in;
    public static final int metamap_country_iq = R.string.metamap_country_iq;
    public static final int metamap_country_ir = R.string.metamap_country_ir;
    public static final int metamap_country_is = R.string.metamap_country_is;
    public static final int metamap_country_it = R.string.metamap_country_it;

    public static final int metamap_country_jm = R.string.metamap_country_jm;
    public static final int metamap_country_jo = R.string.metamap_country_jo;
    public static final int metamap_country_jp = R.string.metamap_country_jp;

    /**
     * No two fields in the table share a suffix. A second field with the same name would not
     * compile, so the compiler rejects duplicate codes.
     */
    public static final int metamap_country_ke = R.string.metamap_country_ke;
    public static final int metamap_country_kg = R.string.metamap_country_kg;
    public static final int metamap_country_kh = R.string.metamap_country_kh;
    public static final int metamap_country_ki = R.string.metamap_country_ki;
    public static final int metamap_country_km = R.string.metamap_country_km;
    public static final int metamap_country_kn = R.string.metamap_country_kn;
    public static final int metamap_country_kp = R.string.metamap_country_kp;
    public static final int metamap_country_kr = R.string.metamap_country_kr;
    public static final int metamap_country_kw = R.string.metamap_country_kw;
    public static final int metamap_country_ky = R.string.metamap_country_ky;
    public static final int metamap_country_kz = R.string.metamap_country_kz;

    /**
     * Removing a field here breaks every caller that names it, at compile time, even if the
     * R.string entry stays.
     */
    public static final int metamap_country_la = R.string.metamap_country_la;
    public static final int metamap_country_lb = R.string.metamap_country_lb;
    public static final int metamap_country_lc = R.string.metamap_country_lc;
    public static final int metamap_country_li = R.string.metamap_country_li;
    public static final int metamap_country_lk = R.string.metamap_country_lk;
    public static final int metamap_country_lr = R.string.metamap_country_lr;
    public static final int metamap_country_ls = R.string.metamap_country_ls;
    public static final int metamap_country_lt = R.string.metamap_country_lt;
    public static final int metamap_country_lu = R.string.metamap_country_lu;
    public static final int metamap_country_lv = R.string.metamap_country_lv;
    public static final int metamap_country_ly = R.string.metamap_country_ly;

    /**
     * This letter group is one of the larger ones. Each entry follows the same one-field,
     * one-resource pattern.
     */
    public static final int metamap_country_ma = R.string.metamap_country_ma;
    public static final int metamap_country_mc = R.string.metamap_country_mc;
    public static final int metamap_country_md = R.string.metamap_country_md;
    public static final int metamap_country_me = R.string.metamap_country_me;
    public static final int metamap_country_mf = R.string.metamap_country_mf;
    public static final int metamap_country_mg = R.string.metamap_country_mg;
    public static final int metamap_country_mk = R.string.metamap_country_mk;
    public static final int metamap_country_ml = R.string.metamap_country_ml;
    public static final int metamap_country_mm = R.string.metamap_country_mm;
    public static final int metamap_country_mn = R.string.metamap_country_mn;
    public static final int metamap_country_mo = R.string.metamap_country_mo;
    public static final int metamap_country_mp = R.string.metamap_country_mp;

    /**
     * The groups are split by blank lines only, which do not affect compilation or the values.
     */
    public static final int metamap_country_mr = R.string.metamap_country_mr;
    public static final int metamap_country_mt = R.string.metamap_country_mt;
    public static final int metamap_country_mu = R.string.metamap_country_mu;
    public static final int metamap_country_mv = R.string.metamap_country_mv;
    public static final int metamap_country_mw = R.string.metamap_country_mw;
    public static final int metamap_country_mx = R.string.metamap_country_mx;
    public static final int metamap_country_my = R.string.metamap_country_my;
    public static final int metamap_country_mz = R.string.metamap_country_mz;

    /**
     * Within this group the nr field sits before ng. Because each field is independent, this order
     * changes nothing at run time.
     */
    public static final int metamap_country_na = R.string.metamap_country_na;
    public static final int metamap_country_ne = R.string.metamap_country_ne;
    public static final int metamap_country_nr = R.string.metamap_country_nr;
    public static final int metamap_country_ng = R.string.metamap_country_ng;
    public static final int metamap_country_ni = R.string.metamap_country_ni;
    public static final int metamap_country_nl = R.string.metamap_country_nl;
    public static final int metamap_country_no = R.string.metamap_country_no;
    public static final int metamap_country_np = R.string.metamap_country_np;
    public static final int metamap_country_nu = R.string.metamap_country_nu;
    public static final int metamap_country_nz = R.string.metamap_country_nz;

    /**
     * These entries follow the table pattern: a lower-case two-letter suffix after the shared
     * prefix.
     */
    public static final int metamap_country_om = R.string.metamap_country_om;
    public static final int metamap_country_pa = R.string.metamap_country_pa;
    public static final int metamap_country_pe = R.string.metamap_country_pe;
    public static final int metamap_country_pg = R.string.metamap_country_pg;
    public static final int metamap_country_ph = R.string.metamap_country_ph;
    public static final int metamap_country_pk = R.string.metamap_country_pk;
    public static final int metamap_country_pl = R.string.metamap_country_pl;
    public static final int metamap_country_pr = R.string.metamap_country_pr;
    public static final int metamap_country_ps = R.string.metamap_country_ps;
    public static final int metamap_country_pt = R.string.metamap_country_pt;
    public static final int metamap_country_py = R.string.metamap_country_py;

    public static final int metamap_country_qa = R.string.metamap_country_qa;

    /**
     * A short group. Missing letters between groups just mean no field uses those suffixes, and
     * code looking for them must handle having none.
     */
    public static final int metamap_country_ro = R.string.metamap_country_ro;
    public static final int metamap_country_rs = R.string.metamap_country_rs;
    public static final int metamap_country_ru = R.string.metamap_country_ru;
    public static final int metamap_country_rw = R.string.metamap_country_rw;

    /**
     * This group runs alphabetically by second letter, from sa to sz.
     */
    public static final int metamap_country_sa = R.string.metamap_country_sa;
    public static final int metamap_country_sb = R.string.metamap_country_sb;
    public static final int metamap_country_sc = R.string.metamap_country_sc;
    public static final int metamap_country_sd = R.string.metamap_country_sd;
    public static final int metamap_country_se = R.string.metamap_country_se;
    public static final int metamap_country_sg = R.string.metamap_country_sg;
    public static final int metamap_country_si = R.string.metamap_country_si;
    public static final int metamap_country_sk = R.string.metamap_country_sk;
    public static final int metamap_country_sl = R.string.metamap_country_sl;
    public static final int metamap_country_sm = R.string.metamap_country_sm;
    public static final int metamap_country_sn = R.string.metamap_country_sn;
    public static final int metamap_country_so = R.string.metamap_country_so;
    public static final int metamap_country_sr = R.string.metamap_country_sr;
    public static final int metamap_country_ss = R.string.metamap_country_ss;
    public static final int metamap_country_st = R.string.metamap_country_st;
    public static final int metamap_country_sv = R.string.metamap_country_sv;
    public static final int metamap_country_sy = R.string.metamap_country_sy;
    public static final int metamap_country_sz = R.string.metamap_country_sz;

    /**
     * As with the rest of the table, the field for each code is bound when this class is
     * initialized.
     */
    public static final int metamap_country_tc = R.string.metamap_country_tc;
    public static final int metamap_country_td = R.string.metamap_country_td;
    public static final int metamap_country_tg = R.string.metamap_country_tg;
    public static final int metamap_country_th = R.string.metamap_country_th;
    public static final int metamap_country_tj = R.string.metamap_country_tj;
    public static final int metamap_country_tl = R.string.metamap_country_tl;
    public static final int metamap_country_tm = R.string.metamap_country_tm;
    public static final int metamap_country_tn = R.string.metamap_country_tn;
    public static final int metamap_country_to = R.string.metamap_country_to;
    public static final int metamap_country_tr = R.string.metamap_country_tr;
    public static final int metamap_country_tt = R.string.metamap_country_tt;
    public static final int metamap_country_tv = R.string.metamap_country_tv;
    public static final int metamap_country_tw = R.string.metamap_country_tw;
    public static final int metamap_country_tz = R.string.metamap_country_tz;

    /**
     * The country table continues. Each field returns the resource id for its code's name.
     */
    public static final int metamap_country_ua = R.string.metamap_country_ua;
    public static final int metamap_country_ug = R.string.metamap_country_ug;
    public static final int metamap_country_us = R.string.metamap_country_us;
    public static final int metamap_country_uy = R.string.metamap_country_uy;
    public static final int metamap_country_uz = R.string.metamap_country_uz;

    public static final int metamap_country_va = R.string.metamap_country_va;
    public static final int metamap_country_vc = R.string.metamap_country_vc;
    public static final int metamap_country_ve = R.string.metamap_country_ve;
    public static final int metamap_country_vi = R.string.metamap_country_vi;
    public static final int metamap_country_vn = R.string.metamap_country_vn;
    public static final int metamap_country_vu = R.string.metamap_country_vu;

    public static final int metamap_country_ws = R.string.metamap_country_ws;

    /**
     * A lone field for its first letter, with the same rules as every other country entry.
     */
    public static final int metamap_country_xk = R.string.metamap_country_xk;

    /**
     * The last country group. After it the file goes back to step and screen text.
     */
    public static final int metamap_country_ye = R.string.metamap_country_ye;
    public static final int metamap_country_yt = R.string.metamap_country_yt;
    public static final int metamap_country_za = R.string.metamap_country_za;
    public static final int metamap_country_zm = R.string.metamap_country_zm;
    public static final int metamap_country_zw = R.string.metamap_country_zw;
    /**
     * The cpf fields cover a submit button, a skip-and-submit button, a dialog with its button,
     * description and title, an error label and a requirement line. The skip variant is a separate
     * id from the plain submit one.
     */
    public static final int metamap_cpf_button_skip_submit = R.string.metamap_cpf_button_skip_submit;

    public static final int metamap_cpf_button_submit = R.string.metamap_cpf_button_submit;
    /**
     * The three dialog fields, button, description and title, are separate ids with nothing
     * grouping them. A screen shows all three only by naming each one.
     */
    public static final int metamap_cpf_dialog_button = R.string.metamap_cpf_dialog_button;
    public static final int metamap_cpf_dialog_description = R.string.metamap_cpf_dialog_description;
    public static final int metamap_cpf_dialog_title = R.string.metamap_cpf_dialog_title;
    public static final int metamap_cpf_error_label_title = R.string.metamap_cpf_error_label_title;
    public static final int metamap_cpf_requirement_description = R.string.metamap_cpf_requirement_description;
    /**
     * The credit_check fields hold two link labels, two text labels and a title. The numbered
     * text_label_2 is its own entry, not a format variant of text_label.
     */
    public static final int metamap_credit_check_Privacy_Notice = R.string.metamap_credit_check_Privacy_Notice;
    public static final int metamap_credit_check_Privacy_Policy = R.string.metamap_credit_check_Privacy_Policy;
    public static final int metamap_credit_check_text_label = R.string.metamap_credit_check_text_label;
    public static final int metamap_credit_check_text_label_2 = R.string.metamap_credit_check_text_label_2;
    public static final int metamap_credit_check_title_label = R.string.metamap_credit_check_title_label;
    /**
     * The invalid-CPF error under customInput pairs with the taxpayerNumber placeholder further
     * down. That placeholder's name repeats the shared prefix, and callers must use it exactly as
     * written.
     */
    public static final int metamap_customInput_taxpayerNumber_error_invalidCPF = R.string.metamap_customInput_taxpayerNumber_error_invalidCPF;

    public static final int metamap_custom_input_title = R.string.metamap_custom_input_title;
    /**
     * This field and the next have an extra space after the equals sign. Whitespace has no effect
     * on the value.
     */
    public static final int metamap_device_rooted =  R.string.metamap_device_rooted;
    /**
     * The duplicate_input message is separate from the duplicate-upload heading in the error group
     * below. Each is its own id.
     */
    public static final int metamap_document_error_message_duplicate_input =  R.string.metamap_document_error_message_duplicate_input;
    /**
     * The blurry, too-small, well-lit and look-okay fields name feedback for document and photo
     * capture. The too_small entries under document and under error are two different ids.
     */
    public static final int metamap_document_photo_blurry_title = R.string.metamap_document_photo_blurry_title;
    public static final int metamap_document_too_small_title = R.string.metamap_document_too_small_title;
    public static final int metamap_document_well_lit = R.string.metamap_document_well_lit;
    public static final int metamap_does_photo_look_okay = R.string.metamap_does_photo_look_okay;
    public static final int metamap_does_the_video_look_okay = R.string.metamap_does_the_video_look_okay;
    /**
     * The two e_sign fields cover attaching and uploading a document. Each name must match
     * R.string exactly as written.
     */
    public static final int metamap_e_sign_attach_document = R.string.metamap_e_sign_attach_document;
    public static final int metamap_e_sign_uploadDocument_massage = R.string.metamap_e_sign_uploadDocument_massage;
    /**
     * Email text is spread across several prefixes: email_, error_title_, error_description_,
     * hint_ and title_. A change to the email flow may touch fields in all of them.
     */
    public static final int metamap_email_error_resend_locked = R.string.metamap_email_error_resend_locked;
    public static final int metamap_email_otp_verification_title = R.string.metamap_email_otp_verification_title;
    /**
     * The label, placeholder, subtitle and title fields make up one email entry screen's text, as
     * four independent ids.
     */
    public static final int metamap_email_verification_label = R.string.metamap_email_verification_label;
    public static final int metamap_email_verification_placeholder = R.string.metamap_email_verification_placeholder;
    public static final int metamap_email_verification_subtitle = R.string.metamap_email_verification_subtitle;
    public static final int metamap_email_verification_title = R.string.metamap_email_verification_title;
    public static final int metamap_enable_location_desc = R.string.metamap_enable_location_desc;
    /**
     * From here the error fields mostly come as title and description pairs, such as mask
     * detected, too many attempts, resend locked, invalid email, too many resends and wrong code.
     * Keep new error ids paired the same way so callers can fetch both.
     */
    public static final int metamap_error_attempts_to_enter_code_have_been_exhausted = R.string.metamap_error_attempts_to_enter_code_have_been_exhausted;
    public static final int metamap_error_desc_biometric_mask_detected = R.string.metamap_error_desc_biometric_mask_detected;
    /**
     * This description matches error_title_email_confirmation_code_too_many_attempts below.
     * Pairing them is left to the caller, because the class does not link the two.
     */
    public static final int metamap_error_description_email_confirmation_code_too_many_attempts = R.string.metamap_error_description_email_confirmation_code_too_many_attempts;
    public static final int metamap_error_description_email_resend_locked = R.string.metamap_error_description_email_resend_locked;
    public static final int metamap_error_description_invalid_email = R.string.metamap_error_description_invalid_email;
    public static final int metamap_error_description_too_many_resends = R.string.metamap_error_description_too_many_resends;
    public static final int metamap_error_description_wrong_email_confirmation_code = R.string.metamap_error_description_wrong_email_confirmation_code;
    /**
     * A heading rather than a title. The naming differs from the surrounding title and description
     * pairs, so a lookup by suffix pattern will not find it.
     */
    public static final int metamap_error_heading_duplicate_document_upload_detected = R.string.metamap_error_heading_duplicate_document_upload_detected;
    public static final int metamap_error_invalid_phone_number = R.string.metamap_error_invalid_phone_number;
    /**
     * This error covers file format for multi-file custom documents. The id says nothing about
     * which formats are accepted, which is decided wherever the check runs.
     */
    public static final int metamap_error_message_wrong_multi_custom_doc_file_format = R.string.metamap_error_message_wrong_multi_custom_doc_file_format;
    public static final int metamap_error_pdf_transformation = R.string.metamap_error_pdf_transformation;
    public static final int metamap_error_title_biometric_mask_detected = R.string.metamap_error_title_biometric_mask_detected;
    public static final int metamap_error_title_email_confirmation_code_too_many_attempts = R.string.metamap_error_title_email_confirmation_code_too_many_attempts;
    public static final int metamap_error_title_email_resend_locked = R.string.metamap_error_title_email_resend_locked;
    public static final int metamap_error_title_invalid_email = R.string.metamap_error_title_invalid_email;
    public static final int metamap_error_title_too_many_resends = R.string.metamap_error_title_too_many_resends;
    public static final int metamap_error_title_wrong_email_confirmation_code = R.string.metamap_error_title_wrong_email_confirmation_code;
    /**
     * The too_small_image title is distinct from document_too_small_title and
     * label_small_image_error. There are three ids for similar text.
     */
    public static final int metamap_error_too_small_image_title = R.string.metamap_error_too_small_image_title;
    /**
     * Face-detection text appears here and again as label_biometric_face_not_detected and
     * label_doc_face_not_detected further down. Each is a separate id for a different context.
     */
    public static final int metamap_face_detection_title_label = R.string.metamap_face_detection_title_label;
    public static final int metamap_face_not_detected_selfie_description = R.string.metamap_face_not_detected_selfie_description;
    public static final int metamap_face_not_detected_selfie_error = R.string.metamap_face_not_detected_selfie_error;
    public static final int metamap_grant_location_access =  R.string.metamap_grant_location_access;

    /**
     * A heading and a description for one hardware error. Like the other pairs, they are joined
     * only by name.
     */
    public static final int metamap_hardware_error_desc = R.string.metamap_hardware_error_desc;
    public static final int metamap_hardware_error_heading = R.string.metamap_hardware_error_heading;
    /**
     * The hint, label, subtitle, title, primary action and invalid-email error for the email
     * submission fragment are six separate fields spread through the file. They share only the
     * email_submission_fragment suffix.
     */
    public static final int metamap_hint_email_submission_fragment = R.string.metamap_hint_email_submission_fragment;
    public static final int metamap_hint_type_here = R.string.metamap_hint_type_here;
    public static final int metamap_how_to_record_the_video_selfie = R.string.metamap_how_to_record_the_video_selfie;
    public static final int metamap_invalid_email_error_message_email_submission_fragment = R.string.metamap_invalid_email_error_message_email_submission_fragment;
    /**
     * A validation message whose rules live elsewhere. This id only supplies the text.
     */
    public static final int metamap_invalid_full_name_format = R.string.metamap_invalid_full_name_format;
    /**
     * The label_ group runs from here through the you_will_lose field. It is the largest set of
     * general screen text in the file.
     */
    public static final int metamap_label_accept = R.string.metamap_label_accept;
    public static final int metamap_label_agreement = R.string.metamap_label_agreement;
    public static final int metamap_label_ai_now_analyzing_selfie = R.string.metamap_label_ai_now_analyzing_selfie;
    public static final int metamap_label_ai_now_analyzing_video = R.string.metamap_label_ai_now_analyzing_video;
    /**
     * allCountries is a single id for a heading or option text, and it is separate from the
     * per-country table above.
     */
    public static final int metamap_label_allCountries =  R.string.metamap_label_allCountries;
    /**
     * Four allow-access fields cover access in general, access to the camera in two wordings, and
     * the microphone. Each is its own resource.
     */
    public static final int metamap_label_allow_access = R.string.metamap_label_allow_access;
    public static final int metamap_label_allow_access_your_camera = R.string.metamap_label_allow_access_your_camera;
    public static final int metamap_label_allow_camera_access = R.string.metamap_label_allow_camera_access;
    public static final int metamap_label_allow_microphone_access =  R.string.metamap_label_allow_microphone_access;
    public static final int metamap_label_and = R.string.metamap_label_and;
    public static final int metamap_label_attachFile_title = R.string.metamap_label_attachFile_title;
    public static final int metamap_label_attach_file = R.string.metamap_label_attach_file;
    /**
     * attempt_left and lable_no_attempt_left are different ids. Which one a caller shows, for a
     * nonzero or a zero count, is the caller's choice; this class holds no count.
     */
    public static final int metamap_label_attempt_left = R.string.metamap_label_attempt_left;
    public static final int metamap_label_back_side = R.string.metamap_label_back_side;

    /**
     * The document-type names, bank statement, drivers license, national ID, passport, proof of
     * address and utility bill, are individual label fields and not an enumeration.
     */
    public static final int metamap_label_bank_statement = R.string.metamap_label_bank_statement;
    public static final int metamap_label_biometricVerification_title = R.string.metamap_label_biometricVerification_title;
    public static final int metamap_label_biometric_face_not_detected = R.string.metamap_label_biometric_face_not_detected;
    public static final int metamap_label_biometric_found_issues = R.string.metamap_label_biometric_found_issues;
    public static final int metamap_label_biometric_step = R.string.metamap_label_biometric_step;
    /**
     * The cancel and cancel_button fields are distinct entries. The choice between them selects
     * different resources.
     */
    public static final int metamap_label_cancel = R.string.metamap_label_cancel;
    public static final int metamap_label_cancel_button = R.string.metamap_label_cancel_button;
    public static final int metamap_label_cannot_access_camera = R.string.metamap_label_cannot_access_camera;
    public static final int metamap_label_check_your_internet = R.string.metamap_label_check_your_internet;
    public static final int metamap_label_choose = R.string.metamap_label_choose;
    /**
     * The language-choice labels here and the title_ language names near the end work together
     * only through caller code. No field lists the supported languages.
     */
    public static final int metamap_label_choose_your_language = R.string.metamap_label_choose_your_language;

    public static final int metamap_label_close = R.string.metamap_label_close;
    /**
     * The completed-verification and welcome-back labels are separate from lebal_completed_reusage
     * further down. Three ids cover nearby wording.
     */
    public static final int metamap_label_completed_verification_welcome_back = R.string.metamap_label_completed_verification_welcome_back;
    public static final int metamap_label_confirm_selection = R.string.metamap_label_confirm_selection;
    public static final int metamap_label_congrats = R.string.metamap_label_congrats;
    public static final int metamap_label_connection_slow = R.string.metamap_label_connection_slow;
    public static final int metamap_label_continue = R.string.metamap_label_continue;
    public static final int metamap_label_continue_verification = R.string.metamap_label_continue_verification;

    public static final int metamap_label_country = R.string.metamap_label_country;
    /**
     * The country-mismatch pair here and the document countryMismatch pair below are separate ids,
     * so the same situation may be worded two ways depending on which pair a caller picks.
     */
    public static final int metamap_label_country_mismatch_error_description = R.string.metamap_label_country_mismatch_error_description;
    public static final int metamap_label_country_mismatch_error_title = R.string.metamap_label_country_mismatch_error_title;
    /**
     * The circles and look-at-camera labels belong to a movement check. Each outcome has its own
     * id, including the yes_i_did_two_circles confirmation further down.
     */
    public static final int metamap_label_did_not_look_at_camera = R.string.metamap_label_did_not_look_at_camera;
    public static final int metamap_label_did_not_make_circles = R.string.metamap_label_did_not_make_circles;
    public static final int metamap_label_did_you_make_circles = R.string.metamap_label_did_you_make_circles;
    /**
     * The doc_face and doc_text not-detected labels parallel noface_document_error and
     * notext_document_error below, each with its own description id.
     */
    public static final int metamap_label_doc_face_not_detected = R.string.metamap_label_doc_face_not_detected;
    public static final int metamap_label_doc_omit_continue = R.string.metamap_label_doc_omit_continue;
    public static final int metamap_label_doc_text_not_detected = R.string.metamap_label_doc_text_not_detected;
    public static final int metamap_label_document = R.string.metamap_label_document;

    /**
     * The document error pairs here cover bad text, blurry text, country mismatch, cropped image,
     * MRZ, no face and type mismatch. MRZ and cropped_description have a description with no title
     * field of the same stem.
     */
    public static final int metamap_label_document_badText_error_description = R.string.metamap_label_document_badText_error_description;
    public static final int metamap_label_document_badText_error_title = R.string.metamap_label_document_badText_error_title;
    public static final int metamap_label_document_blurryText_error_description = R.string.metamap_label_document_blurryText_error_description;
    public static final int metamap_label_document_blurryText_error_title = R.string.metamap_label_document_blurryText_error_title;
    public static final int metamap_label_document_countryMismatch_error_description = R.string.metamap_label_document_countryMismatch_error_description;
    public static final int metamap_label_document_countryMismatch_error_title = R.string.metamap_label_document_countryMismatch_error_title;
    public static final int metamap_label_document_cropped_description = R.string.metamap_label_document_cropped_description;
    public static final int metamap_label_document_image_cropped_error_description = R.string.metamap_label_document_image_cropped_error_description;
    public static final int metamap_label_document_image_cropped_error_title = R.string.metamap_label_document_image_cropped_error_title;
    public static final int metamap_label_document_mrz_error_description = R.string.metamap_label_document_mrz_error_description;
    public static final int metamap_label_document_noFace_error_description = R.string.metamap_label_document_noFace_error_description;
    public static final int metamap_label_document_noFace_error_title = R.string.metamap_label_document_noFace_error_title;
    public static final int metamap_label_document_out_of_frame = R.string.metamap_label_document_out_of_frame;
    public static final int metamap_label_document_step = R.string.metamap_label_document_step;

    /**
     * typeMismatch closes the run of document error pairs. Any new document error should add both
     * a title and a description field so callers can keep using the pair pattern.
     */
    public static final int metamap_label_document_typeMismatch_error_description = R.string.metamap_label_document_typeMismatch_error_description;
    public static final int metamap_label_document_typeMismatch_error_title = R.string.metamap_label_document_typeMismatch_error_title;
    public static final int metamap_label_done = R.string.metamap_label_done;
    public static final int metamap_label_drivers_license = R.string.metamap_label_drivers_license;

    /**
     * The label, validation and code-entry fields for email and code input sit apart from the
     * email_ prefix group above. A search for email text should cover both places.
     */
    public static final int metamap_label_email_submission_fragment = R.string.metamap_label_email_submission_fragment;
    public static final int metamap_label_email_validation_action = R.string.metamap_label_email_validation_action;
    public static final int metamap_label_enter_code = R.string.metamap_label_enter_code;
    public static final int metamap_label_error_creds_title = R.string.metamap_label_error_creds_title;
    /**
     * The vl_noface title, its description and vl_timeout form one error set under the vl segment,
     * separate from the generic timeout label.
     */
    public static final int metamap_label_error_vl_noface = R.string.metamap_label_error_vl_noface;
    public static final int metamap_label_error_vl_noface_description = R.string.metamap_label_error_vl_noface_description;
    public static final int metamap_label_error_vl_timeout = R.string.metamap_label_error_vl_timeout;
    public static final int metamap_label_exit = R.string.metamap_label_exit;
    public static final int metamap_label_fetching_location = R.string.metamap_label_fetching_location;
    public static final int metamap_label_file_button = R.string.metamap_label_file_button;
    public static final int metamap_label_finish = R.string.metamap_label_finish;

    /**
     * front_side and back_side, a few lines up, are two ids for document side labels, and they are
     * chosen by the caller.
     */
    public static final int metamap_label_front_side = R.string.metamap_label_front_side;
    public static final int metamap_label_full_name_placeholder = R.string.metamap_label_full_name_placeholder;
    public static final int metamap_label_gallery = R.string.metamap_label_gallery;
    public static final int metamap_label_go_to_settings = R.string.metamap_label_go_to_settings;
    public static final int metamap_label_how_does_video_look = R.string.metamap_label_how_does_video_look;
    public static final int metamap_label_i_confirm = R.string.metamap_label_i_confirm;
    /**
     * The ip title, description and optional description match the vpn trio further down in shape.
     * An optional variant is a separate id, not a flag on the same text.
     */
    public static final int metamap_label_ip_description = R.string.metamap_label_ip_description;
    public static final int metamap_label_ip_description_optional = R.string.metamap_label_ip_description_optional;
    public static final int metamap_label_ip_title = R.string.metamap_label_ip_title;
    public static final int metamap_label_is_photo_clear = R.string.metamap_label_is_photo_clear;
    public static final int metamap_label_is_selfie_clear_and_not_blurry = R.string.metamap_label_is_selfie_clear_and_not_blurry;
    /**
     * The large_image and small_image error labels sit beside the select_image_larger_then and
     * smaller_then labels further down. There are four ids for size limits, and none holds a limit
     * value.
     */
    public static final int metamap_label_large_image_error = R.string.metamap_label_large_image_error;
    public static final int metamap_label_loading_liveness_title = R.string.metamap_label_loading_liveness_title;
    public static final int metamap_label_loading_your_verification = R.string.metamap_label_loading_your_verification;
    public static final int metamap_label_location_validation_action = R.string.metamap_label_location_validation_action;
    /**
     * make_circles_with_nose and slowly_make_two_circles_with_your_nose further down are different
     * entries for similar instructions.
     */
    public static final int metamap_label_make_circles_with_nose = R.string.metamap_label_make_circles_with_nose;
    public static final int metamap_label_make_sure_face_is_visible = R.string.metamap_label_make_sure_face_is_visible;
    public static final int metamap_label_make_sure_picture_is_clear = R.string.metamap_label_make_sure_picture_is_clear;
    public static final int metamap_label_make_sure_you_own_id = R.string.metamap_label_make_sure_you_own_id;
    public static final int metamap_label_national_id = R.string.metamap_label_national_id;
    public static final int metamap_label_next = R.string.metamap_label_next;
    public static final int metamap_label_no_internet_connection_title = R.string.metamap_label_no_internet_connection_title;
    public static final int metamap_label_no_retake = R.string.metamap_label_no_retake;
    /**
     * The nodocument, noface and notext error fields each come as a title and description pair
     * under slightly different naming, so callers must use each exact name.
     */
    public static final int metamap_label_nodocument_error_description = R.string.metamap_label_nodocument_error_description;
    public static final int metamap_label_nodocument_error_title = R.string.metamap_label_nodocument_error_title;
    public static final int metamap_label_noface_descr_document_error = R.string.metamap_label_noface_descr_document_error;
    public static final int metamap_label_noface_document_error = R.string.metamap_label_noface_document_error;
    public static final int metamap_label_notext_descr_document_error = R.string.metamap_label_notext_descr_document_error;
    public static final int metamap_label_notext_document_error = R.string.metamap_label_notext_document_error;
    /**
     * Short connective labels such as of, or, and and page exist as single ids. Callers build any
     * sentence from them in code, because this class combines nothing.
     */
    public static final int metamap_label_of = R.string.metamap_label_of;
    public static final int metamap_label_old_agreement = R.string.metamap_label_old_agreement;
    public static final int metamap_label_openPDF = R.string.metamap_label_openPDF;
    public static final int metamap_label_or = R.string.metamap_label_or;
    public static final int metamap_label_otp_success = R.string.metamap_label_otp_success;

    /**
     * The out_of_space and physical errors follow the title and description pattern, each as two
     * fields.
     */
    public static final int metamap_label_out_of_space_error_description = R.string.metamap_label_out_of_space_error_description;
    public static final int metamap_label_out_of_space_error_title = R.string.metamap_label_out_of_space_error_title;
    public static final int metamap_label_page = R.string.metamap_label_page;
    public static final int metamap_label_part_of_esign_liveness = R.string.metamap_label_part_of_esign_liveness;
    public static final int metamap_label_passport = R.string.metamap_label_passport;
    /**
     * pdf_transformation_failed and error_pdf_transformation above are distinct ids for PDF
     * conversion failure text.
     */
    public static final int metamap_label_pdf_transformation_failed = R.string.metamap_label_pdf_transformation_failed;
    public static final int metamap_label_photolibrary_button = R.string.metamap_label_photolibrary_button;
    public static final int metamap_label_physical_error_description = R.string.metamap_label_physical_error_description;
    public static final int metamap_label_physical_error_title = R.string.metamap_label_physical_error_title;
    public static final int metamap_label_please_confirm_documents_available = R.string.metamap_label_please_confirm_documents_available;
    public static final int metamap_label_please_move_to_reachable_area = R.string.metamap_label_please_move_to_reachable_area;
    /**
     * The por document fields come in bills and contains title and description pairs, plus a
     * validity line and a type-hint title. They pair with the select_por hints further down.
     */
    public static final int metamap_label_por_document_bills_descr = R.string.metamap_label_por_document_bills_descr;
    public static final int metamap_label_por_document_bills_title = R.string.metamap_label_por_document_bills_title;
    public static final int metamap_label_por_document_contains_descr = R.string.metamap_label_por_document_contains_descr;
    public static final int metamap_label_por_document_contains_title = R.string.metamap_label_por_document_contains_title;
    public static final int metamap_label_por_document_validity = R.string.metamap_label_por_document_validity;
    public static final int metamap_label_por_type_hint_title = R.string.metamap_label_por_type_hint_title;
    /**
     * The face-position labels here, label_position_your_face_in_center, and the later
     * position_your_face_video are separate ids for still and video capture.
     */
    public static final int metamap_label_position_your_face_in_center = R.string.metamap_label_position_your_face_in_center;
    public static final int metamap_label_poweredby = R.string.metamap_label_poweredby;
    public static final int metamap_label_privacy_notice = R.string.metamap_label_privacy_notice;
    public static final int metamap_label_proof_of_address = R.string.metamap_label_proof_of_address;
    public static final int metamap_label_provide_following_documents = R.string.metamap_label_provide_following_documents;
    public static final int metamap_label_provide_one_of_these_documents = R.string.metamap_label_provide_one_of_these_documents;
    /**
     * The recording instructions, read-text, short selfie video and record video, are individual
     * ids. The order they are shown in is set by caller code, not here.
     */
    public static final int metamap_label_read_text_while_recording = R.string.metamap_label_read_text_while_recording;
    public static final int metamap_label_record_a_short_selfie_video = R.string.metamap_label_record_a_short_selfie_video;
    public static final int metamap_label_record_video = R.string.metamap_label_record_video;
    public static final int metamap_label_repeat_biometric_test = R.string.metamap_label_repeat_biometric_test;
    public static final int metamap_label_resend = R.string.metamap_label_resend;
    public static final int metamap_label_retry = R.string.metamap_label_retry;
    public static final int metamap_label_search = R.string.metamap_label_search;
    /**
     * The select_ labels cover country, document country, document, image size, language,
     * province, region and state. Province and region are separate ids, so the caller decides
     * which wording applies.
     */
    public static final int metamap_label_select_country = R.string.metamap_label_select_country;
    public static final int metamap_label_select_country_of_document = R.string.metamap_label_select_country_of_document;
    public static final int metamap_label_select_document = R.string.metamap_label_select_document;
    public static final int metamap_label_select_image_larger_then = R.string.metamap_label_select_image_larger_then;
    public static final int metamap_label_select_image_smaller_then = R.string.metamap_label_select_image_smaller_then;
    public static final int metamap_label_select_language = R.string.metamap_label_select_language;
    public static final int metamap_label_select_province = R.string.metamap_label_select_province;
    public static final int metamap_label_select_region = R.string.metamap_label_select_region;
    public static final int metamap_label_select_state_of_document = R.string.metamap_label_select_state_of_document;
    public static final int metamap_label_selected_country = R.string.metamap_label_selected_country;
    /**
     * An error label for a picked image that failed to decode. The decoding itself happens
     * elsewhere, and this is only its text.
     */
    public static final int metamap_label_selected_image_decoding_error = R.string.metamap_label_selected_image_decoding_error;
    public static final int metamap_label_selfie = R.string.metamap_label_selfie;
    public static final int metamap_label_selfie_step_description = R.string.metamap_label_selfie_step_description;
    public static final int metamap_label_selfie_video_step = R.string.metamap_label_selfie_video_step;
    /**
     * A server error title and description, separate from something_went_wrong and
     * unexpected_error further down, which are single ids.
     */
    public static final int metamap_label_server_error_description = R.string.metamap_label_server_error_description;
    public static final int metamap_label_server_error_title = R.string.metamap_label_server_error_title;
    /**
     * The signature fields cover a sign label, a center title, two descriptions, a name, a
     * subtitle and a title. The touch_signature fields below are another separate set of four.
     */
    public static final int metamap_label_sign = R.string.metamap_label_sign;
    public static final int metamap_label_signature_centerTitle = R.string.metamap_label_signature_centerTitle;
    public static final int metamap_label_signature_description = R.string.metamap_label_signature_description;
    public static final int metamap_label_signature_first_description = R.string.metamap_label_signature_first_description;
    public static final int metamap_label_signature_name = R.string.metamap_label_signature_name;
    public static final int metamap_label_signature_subtitle = R.string.metamap_label_signature_subtitle;
    public static final int metamap_label_signature_title = R.string.metamap_label_signature_title;
    /**
     * skip, skip_cutomDocument and skip_step further down are three distinct ids. Each name must
     * be used exactly as written.
     */
    public static final int metamap_label_skip = R.string.metamap_label_skip;
    public static final int metamap_label_skip_cutomDocument = R.string.metamap_label_skip_cutomDocument;
    public static final int metamap_label_small_image_error = R.string.metamap_label_small_image_error;
    /**
     * The sms_check fields cover action, button, wrong code, no attempts with its subtitle, two
     * resend labels, sent and title. They sit apart from the phone_ and otp fields further down.
     */
    public static final int metamap_label_sms_check_action = R.string.metamap_label_sms_check_action;
    public static final int metamap_label_sms_check_button = R.string.metamap_label_sms_check_button;
    public static final int metamap_label_sms_check_code_incorrect = R.string.metamap_label_sms_check_code_incorrect;
    public static final int metamap_label_sms_check_noattemps = R.string.metamap_label_sms_check_noattemps;
    public static final int metamap_label_sms_check_noattemps_subtitle = R.string.metamap_label_sms_check_noattemps_subtitle;
    public static final int metamap_label_sms_check_resend_android = R.string.metamap_label_sms_check_resend_android;
    public static final int metamap_label_sms_check_resend_button = R.string.metamap_label_sms_check_resend_button;
    public static final int metamap_label_sms_check_sent = R.string.metamap_label_sms_check_sent;
    public static final int metamap_label_sms_check_title = R.string.metamap_label_sms_check_title;
    /**
     * something_went_wrong and unexpected_error are separate generic error ids. Choosing one is up
     * to the caller.
     */
    public static final int metamap_label_something_went_wrong = R.string.metamap_label_something_went_wrong;
    public static final int metamap_label_start = R.string.metamap_label_start;
    public static final int metamap_label_stay_in_screen = R.string.metamap_label_stay_in_screen;
    public static final int metamap_label_step_can_take_little_longer = R.string.metamap_label_step_can_take_little_longer;
    public static final int metamap_label_stop = R.string.metamap_label_stop;
    /**
     * The suggested-countries label heads a list the caller builds. This class only supplies the
     * heading id.
     */
    public static final int metamap_label_suggested_countries = R.string.metamap_label_suggested_countries;
    public static final int metamap_label_take_a_selfie = R.string.metamap_label_take_a_selfie;
    public static final int metamap_label_take_photo = R.string.metamap_label_take_photo;
    public static final int metamap_label_tap_start_recording = R.string.metamap_label_tap_start_recording;
    public static final int metamap_label_thanks_for_verify = R.string.metamap_label_thanks_for_verify;
    public static final int metamap_label_this_happened_because = R.string.metamap_label_this_happened_because;
    /**
     * This generic timeout differs from vl_timeout and the location-fetch timeout pair further
     * down. There are three ids for timeouts in different steps.
     */
    public static final int metamap_label_timeout = R.string.metamap_label_timeout;
    public static final int metamap_label_to_get_verified_you_will_need_to = R.string.metamap_label_to_get_verified_you_will_need_to;
    /**
     * The four touch_signature fields, clear, message, sign and title, are used together only by
     * whatever screen names all four.
     */
    public static final int metamap_label_touch_signature_clear = R.string.metamap_label_touch_signature_clear;
    public static final int metamap_label_touch_signature_message = R.string.metamap_label_touch_signature_message;
    public static final int metamap_label_touch_signature_sign = R.string.metamap_label_touch_signature_sign;
    public static final int metamap_label_touch_signature_title = R.string.metamap_label_touch_signature_title;
    public static final int metamap_label_try_again = R.string.metamap_label_try_again;
    public static final int metamap_label_unexpected_error = R.string.metamap_label_unexpected_error;
    /**
     * unsaved_changes and you_will_lose_all_uploaded_information are separate warnings, each its
     * own id.
     */
    public static final int metamap_label_unsaved_changes = R.string.metamap_label_unsaved_changes;
    public static final int metamap_label_unsupported_api = R.string.metamap_label_unsupported_api;
    public static final int metamap_label_upload_photos_proving_your_identity = R.string.metamap_label_upload_photos_proving_your_identity;
    /**
     * The uploading labels cover general uploading, a selfie, a video, and a your-prefix form.
     * With uploading_your_video and the being_uploaded fields at the end, there are several ids
     * for upload progress.
     */
    public static final int metamap_label_upload_successful = R.string.metamap_label_upload_successful;
    public static final int metamap_label_uploading = R.string.metamap_label_uploading;
    public static final int metamap_label_uploading_selfie = R.string.metamap_label_uploading_selfie;
    public static final int metamap_label_uploading_video = R.string.metamap_label_uploading_video;
    public static final int metamap_label_uploading_your = R.string.metamap_label_uploading_your;
    /**
     * The terms fields come in three forms: terms alone, with conditions, and with the privacy
     * notice. Each is its own resource, not built from the others.
     */
    public static final int metamap_label_user_terms = R.string.metamap_label_user_terms;
    public static final int metamap_label_user_terms_and_cond = R.string.metamap_label_user_terms_and_cond;
    public static final int metamap_label_user_terms_and_privacy_notice = R.string.metamap_label_user_terms_and_privacy_notice;
    public static final int metamap_label_utility_bill = R.string.metamap_label_utility_bill;
    public static final int metamap_label_verify_me = R.string.metamap_label_verify_me;
    public static final int metamap_label_verify_your_identity = R.string.metamap_label_verify_your_identity;
    /**
     * unsupported_api and version_not_supported are distinct ids for two different refusals.
     */
    public static final int metamap_label_version_not_supported = R.string.metamap_label_version_not_supported;
    public static final int metamap_label_video = R.string.metamap_label_video;
    public static final int metamap_label_video_agreement = R.string.metamap_label_video_agreement;
    public static final int metamap_label_video_is_clear = R.string.metamap_label_video_is_clear;
    /**
     * The video_kyc instructions 1 and 2 are here, while instruction 3 sits under the lable_
     * prefix further down. Code showing all three must name both prefixes.
     */
    public static final int metamap_label_video_kyc_instruction_1 = R.string.metamap_label_video_kyc_instruction_1;
    public static final int metamap_label_video_kyc_instruction_2 = R.string.metamap_label_video_kyc_instruction_2;
    public static final int metamap_label_video_step_another = R.string.metamap_label_video_step_another;
    public static final int metamap_label_video_step_description = R.string.metamap_label_video_step_description;
    /**
     * The voice liveness title goes with the say-digits field at the top and the pronounce and
     * say-numbers fields further down. These are four separate ids.
     */
    public static final int metamap_label_voiceliveness_title = R.string.metamap_label_voiceliveness_title;
    /**
     * The vpn trio mirrors the ip trio above: a title, a description, and an optional description.
     */
    public static final int metamap_label_vpn_description = R.string.metamap_label_vpn_description;
    public static final int metamap_label_vpn_description_optional = R.string.metamap_label_vpn_description_optional;
    public static final int metamap_label_vpn_title = R.string.metamap_label_vpn_title;
    /**
     * The want_to_exit fields give six wordings, including no-document, something-else and
     * won't-upload variants, plus want_to_leave_verification. Each is chosen by name.
     */
    public static final int metamap_label_want_to_exit = R.string.metamap_label_want_to_exit;
    public static final int metamap_label_want_to_exit_newmay = R.string.metamap_label_want_to_exit_newmay;
    public static final int metamap_label_want_to_exit_no_document = R.string.metamap_label_want_to_exit_no_document;
    public static final int metamap_label_want_to_exit_smth_else = R.string.metamap_label_want_to_exit_smth_else;
    public static final int metamap_label_want_to_exit_wont_upload = R.string.metamap_label_want_to_exit_wont_upload;
    public static final int metamap_label_want_to_leave_verification = R.string.metamap_label_want_to_leave_verification;
    public static final int metamap_label_we_supported_these_languages = R.string.metamap_label_we_supported_these_languages;

    /**
     * The closing label_ entries hold confirmations and end-of-flow text. Like the rest, each is
     * one id with no grouping.
     */
    public static final int metamap_label_welcome_back = R.string.metamap_label_welcome_back;
    public static final int metamap_label_went_to_fast = R.string.metamap_label_went_to_fast;
    public static final int metamap_label_yes_i_did_two_circles = R.string.metamap_label_yes_i_did_two_circles;
    public static final int metamap_label_yes_picture_is_clear = R.string.metamap_label_yes_picture_is_clear;
    public static final int metamap_label_yes_selfie_is_clear = R.string.metamap_label_yes_selfie_is_clear;
    public static final int metamap_label_you_are_aggreed = R.string.metamap_label_you_are_aggreed;
    public static final int metamap_label_you_are_done = R.string.metamap_label_you_are_done;
    public static final int metamap_label_you_will_lose_all_uploaded_information = R.string.metamap_label_you_will_lose_all_uploaded_information;
    /**
     * The lable_ prefix starts a separate alphabetical group. Its fields are not found among the
     * label_ ones, so a search for a given text should check both spellings as written.
     */
    public static final int metamap_lable_no_attempt_left = R.string.metamap_lable_no_attempt_left;
    public static final int metamap_lable_ok = R.string.metamap_lable_ok;
    public static final int metamap_lable_open_setings_app = R.string.metamap_lable_open_setings_app;
    public static final int metamap_lable_proceed_verification = R.string.metamap_lable_proceed_verification;
    public static final int metamap_lable_select_locaiton_services = R.string.metamap_lable_select_locaiton_services;
    public static final int metamap_lable_select_privacy = R.string.metamap_lable_select_privacy;
    public static final int metamap_lable_stable_GP_signal = R.string.metamap_lable_stable_GP_signal;
    public static final int metamap_lable_start_recording = R.string.metamap_lable_start_recording;
    public static final int metamap_lable_trun_on_location_services = R.string.metamap_lable_trun_on_location_services;
    public static final int metamap_lable_video_kyc_instruction_3 = R.string.metamap_lable_video_kyc_instruction_3;
    public static final int metamap_lable_wrong_code = R.string.metamap_lable_wrong_code;
    /**
     * This completed-reusage field uses its own prefix spelling. Its name must match R.string
     * exactly.
     */
    public static final int metamap_lebal_completed_reusage = R.string.metamap_lebal_completed_reusage;
    /**
     * The location fields cover disabled descriptions, including a never-ask-again variant, a
     * fetch-timeout heading and message, a GPS dialog, a not-enabled notice and two service-off
     * popup titles. The never-ask-again id is separate so the caller can show different text after
     * a permanent denial.
     */
    public static final int metamap_location_disabled_desc = R.string.metamap_location_disabled_desc;
    public static final int metamap_location_disabled_desc_never_ask_again = R.string.metamap_location_disabled_desc_never_ask_again;
    public static final int metamap_location_fetch_timeout_error_screen_heading = R.string.metamap_location_fetch_timeout_error_screen_heading;
    public static final int metamap_location_fetch_timeout_error_screen_message = R.string.metamap_location_fetch_timeout_error_screen_message;
    public static final int metamap_location_intelligence_gps_dialog_message = R.string.metamap_location_intelligence_gps_dialog_message;
    public static final int metamap_location_not_enabled = R.string.metamap_location_not_enabled;
    public static final int metamap_location_service_off_popup_title = R.string.metamap_location_service_off_popup_title;
    /**
     * A second service-off title for one device type. The caller chooses between it and the plain
     * title.
     */
    public static final int metamap_location_service_off_popup_title_for_iPad = R.string.metamap_location_service_off_popup_title_for_iPad;
    /**
     * The back-button-disabled message is one id. Whether back is disabled is decided outside this
     * class.
     */
    public static final int metamap_message_back_button_disabled = R.string.metamap_message_back_button_disabled;
    /**
     * The taxpayerNumber placeholder. Its name carries the shared prefix twice, and callers must
     * use it exactly that way to compile.
     */
    public static final int metamap_metamap_customInput_taxpayerNumber_placeholder = R.string.metamap_metamap_customInput_taxpayerNumber_placeholder;
    /**
     * Two ids for multiple-face detection, a description and a detected notice, kept apart from
     * the no-face fields.
     */
    public static final int metamap_multiple_face_description = R.string.metamap_multiple_face_description;
    public static final int metamap_multiple_faces_detected = R.string.metamap_multiple_faces_detected;
    public static final int metamap_no_face_detection_document_title = R.string.metamap_no_face_detection_document_title;
    /**
     * The no-more-attempts title and subtitle pair is distinct from lable_no_attempt_left and
     * sms_check_noattemps. There are three ids for an exhausted count.
     */
    public static final int metamap_no_more_attempt_left_subtitle = R.string.metamap_no_more_attempt_left_subtitle;
    public static final int metamap_no_more_attempt_left_title = R.string.metamap_no_more_attempt_left_title;
    public static final int metamap_no_retake = R.string.metamap_no_retake;
    /**
     * The location-settings and proceed-without-location fields give two choices on a location
     * prompt, as separate ids.
     */
    public static final int metamap_open_location_settings = R.string.metamap_open_location_settings;
    /**
     * The otp and phone verification fields, subtitle, OTP title, label, placeholder, subtitle and
     * title, mirror the email set above in shape, with the same one-id-per-field rule.
     */
    public static final int metamap_otp_verification_subtitle = R.string.metamap_otp_verification_subtitle;
    public static final int metamap_payroll_account_title = R.string.metamap_payroll_account_title;
    public static final int metamap_phone_otp_verification_title = R.string.metamap_phone_otp_verification_title;
    public static final int metamap_phone_verification_label = R.string.metamap_phone_verification_label;
    public static final int metamap_phone_verification_placeholder = R.string.metamap_phone_verification_placeholder;
    public static final int metamap_phone_verification_subtitle = R.string.metamap_phone_verification_subtitle;
    public static final int metamap_phone_verification_title = R.string.metamap_phone_verification_title;
    public static final int metamap_please_allow_location_access = R.string.metamap_please_allow_location_access;
    public static final int metamap_please_pronounce_the_following_numbers = R.string.metamap_please_pronounce_the_following_numbers;
    public static final int metamap_please_try_again = R.string.metamap_please_try_again;
    /**
     * The por selector hint and warning label go with the select_por hints below. Those run first,
     * second, third and fourth, with the second split into bank-statement and utility-bill
     * variants.
     */
    public static final int metamap_por_options_selector_hint = R.string.metamap_por_options_selector_hint;
    public static final int metamap_por_warning_label = R.string.metamap_por_warning_label;
    public static final int metamap_position_your_face_video = R.string.metamap_position_your_face_video;
    public static final int metamap_primary_action_title_email_submission_fragment = R.string.metamap_primary_action_title_email_submission_fragment;
    public static final int metamap_proceed_without_location = R.string.metamap_proceed_without_location;
    /**
     * The reuse_document fields hold an incorrect-country message and a side-mismatch heading and
     * message, for errors when a document is reused.
     */
    public static final int metamap_reuse_document_incorrect_country_error_message = R.string.metamap_reuse_document_incorrect_country_error_message;
    public static final int metamap_reuse_document_sidemismatch_error_heading = R.string.metamap_reuse_document_sidemismatch_error_heading;
    public static final int metamap_reuse_document_sidemismatch_error_message = R.string.metamap_reuse_document_sidemismatch_error_message;
    public static final int metamap_say_these_numbers_out_loud = R.string.metamap_say_these_numbers_out_loud;
    /**
     * There are five select_por hints in all because the second has two variants. A caller must
     * pick the variant that fits the document type.
     */
    public static final int metamap_select_por_first_hint = R.string.metamap_select_por_first_hint;
    public static final int metamap_select_por_fourth_hint = R.string.metamap_select_por_fourth_hint;
    public static final int metamap_select_por_second_hint_bank_statement = R.string.metamap_select_por_second_hint_bank_statement;
    public static final int metamap_select_por_second_hint_utility_bill = R.string.metamap_select_por_second_hint_utility_bill;
    public static final int metamap_select_por_third_hint = R.string.metamap_select_por_third_hint;
    /**
     * The selfieVideoSteps fields, a start button and a record description, use a camel-case
     * segment. They are distinct from the label_ selfie video fields.
     */
    public static final int metamap_selfieVideoSteps_mobileStart_button = R.string.metamap_selfieVideoSteps_mobileStart_button;
    public static final int metamap_selfieVideoSteps_record_description = R.string.metamap_selfieVideoSteps_record_description;
    public static final int metamap_skip_back_alert_button_text = R.string.metamap_skip_back_alert_button_text;
    public static final int metamap_skip_back_alert_description = R.string.metamap_skip_back_alert_description;
    public static final int metamap_skip_step = R.string.metamap_skip_step;
    public static final int metamap_slowly_make_two_circles_with_your_nose = R.string.metamap_slowly_make_two_circles_with_your_nose;
    /**
     * The socket pair, a message and a title, is one more error set kept as two ids.
     */
    public static final int metamap_something_wrong_socket_message = R.string.metamap_something_wrong_socket_message;
    public static final int metamap_something_wrong_socket_title = R.string.metamap_something_wrong_socket_title;
    public static final int metamap_start_recording_the_video_selfie = R.string.metamap_start_recording_the_video_selfie;
    /**
     * The permission-denied fields run across this line and the following ones: subtitle_ and
     * title_ ids for the camera and the microphone. Together with action_camera_permission_denied
     * near the top, they make the denied-permission text.
     */
    public static final int metamap_subtitle_camera_permission_denied = R.string.metamap_subtitle_camera_permission_denied;
    public static final int metamap_subtitle_email_submission_fragment = R.string.metamap_subtitle_email_submission_fragment;
    public static final int metamap_subtitle_microphone_permission_denied = R.string.metamap_subtitle_microphone_permission_denied;
    /**
     * A prefix string for the email verification subtitle. Combining it with the rest of the
     * subtitle is done in caller code.
     */
    public static final int metamap_subtitle_prefix_email_verification = R.string.metamap_subtitle_prefix_email_verification;
    public static final int metamap_thankyou_providing_location = R.string.metamap_thankyou_providing_location;
    public static final int metamap_title_camera_permission_denied = R.string.metamap_title_camera_permission_denied;
    public static final int metamap_title_email_submission_fragment = R.string.metamap_title_email_submission_fragment;
    public static final int metamap_title_email_verification_fragment = R.string.metamap_title_email_verification_fragment;
    /**
     * The title_ language names cover English, French, German, Italian, Polish, Portuguese,
     * Russian, Spanish, Thai and Turkish, ten fields. A new language needs its own field here and
     * an R.string entry.
     */
    public static final int metamap_title_english = R.string.metamap_title_english;
    public static final int metamap_title_french = R.string.metamap_title_french;
    public static final int metamap_title_german = R.string.metamap_title_german;

    public static final int metamap_title_italian = R.string.metamap_title_italian;
    public static final int metamap_title_microphone_permission_denied = R.string.metamap_title_microphone_permission_denied;
    public static final int metamap_title_polish = R.string.metamap_title_polish;
    public static final int metamap_title_portuguese = R.string.metamap_title_portuguese;
    public static final int metamap_title_russian = R.string.metamap_title_russian;
    public static final int metamap_title_spanish = R.string.metamap_title_spanish;
    public static final int metamap_title_thai = R.string.metamap_title_thai;
    public static final int metamap_title_turkish = R.string.metamap_title_turkish;
    /**
     * The unexpected-error document title is separate from label_unexpected_error. Each is bound
     * to its own resource.
     */
    public static final int metamap_unexpected_error_document_title = R.string.metamap_unexpected_error_document_title;
    /**
     * The last fields hold upload-progress and stop-button text and a work-account title. Like
     * every field in the class, each holds the id of the R.string entry with its exact name.
     */
    public static final int metamap_uploading_your_video = R.string.metamap_uploading_your_video;
    public static final int metamap_when_done_press_the_stop_button = R.string.metamap_when_done_press_the_stop_button;
    public static final int metamap_work_account_title = R.string.metamap_work_account_title;
    /**
     * yes_upload confirms an upload. It is distinct from the upload button id near the top.
     */
    public static final int metamap_yes_upload = R.string.metamap_yes_upload;
    /**
     * The photo and video being-uploaded fields close the class. They are two more progress ids
     * alongside the uploading labels above.
     */
    public static final int metamap_your_photo_is_being_uploaded = R.string.metamap_your_photo_is_being_uploaded;
    public static final int metamap_your_video_is_being_uploaded = R.string.metamap_your_video_is_being_uploaded;
}
