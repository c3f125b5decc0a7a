/*
 * Builds the fixed option lists for a physical-examination item picker as fresh lists of
 * SelectBean, each carrying only a display name. getParentList returns seven category entries, and
 * getChildList1 to getChildList7 each return the items of one category. None of the methods reads
 * or writes shared state, so they can be called in any order and any number of times. In every
 * list only the first parent entry is explicitly marked as selected; every other bean keeps
 * whatever default SelectBean gives it.
 */
package com.e706.tthjk.logic.business;

import com.e706.tthjk.data.bean.SelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检助手
 *
 */
public class Reback1TiJianHelper {

    /**
     * Lazily created shared instance; the class has no fields of its own, so sharing it shares no
     * data.
     */
    private static Reback1TiJianHelper sInstance;

    /**
     * Synchronized so that two threads making the first call cannot each create an instance; later
     * calls return the same object.
     */
    public static synchronized Reback1TiJianHelper getInstance() {
        if (sInstance == null) {
            sInstance = new Reback1TiJianHelper();
        }
        return sInstance;
    }


    /**
     * Returns seven categories in a fixed order, matching the seven numbered child-list methods.
     * Each call builds new beans, so a caller can change selection flags without affecting the
     * next call.
     */
    public  List<SelectBean>  getParentList(){
        List<SelectBean> beans = new ArrayList<SelectBean>();

        SelectBean bean = new SelectBean();
        // Only the first category is preselected, which makes it the default choice when the list
        // is shown.
        bean.setSelect(true);
        bean.setName("常规");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("免疫学");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("影像学");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("内镜");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("电生理");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("男科妇科");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("其他");
        beans.add(bean);

        return beans;
    }

    /**
     * Nine general clinical examinations. The women's examination label here also appears in
     * getChildList6, so a name alone does not tell which list an item came from.
     */
    public  List<SelectBean>  getChildList1(){
        List<SelectBean> beans = new ArrayList<SelectBean>();

        SelectBean bean = new SelectBean();
        bean.setName("一般项目检查");
        beans.add(bean);


        bean = new SelectBean();
        bean.setName("内科检查");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("外科检查");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("耳鼻喉科检查");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("口腔检查");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("眼科常规检查");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("眼底检查");
        beans.add(bean);

        bean = new SelectBean();
        // The label ends with a space, so an exact string comparison against this name must
        // include it.
        bean.setName("眼压测定 ");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("妇科检查");
        beans.add(bean);

        return beans;
    }

    /**
     * Twenty-six laboratory test items, such as blood, urine and liver function tests, returned in
     * display order.
     */
    public List<SelectBean>  getChildList2(){
        List<SelectBean> beans = new ArrayList<SelectBean>();

        SelectBean bean = new SelectBean();
        bean.setName("血常规");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("尿常规");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("便常规");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("血型");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("肝功能");
        beans.add(bean);

        bean = new SelectBean();
        // Trailing space kept in the stored name, as in several other labels in this class.
        bean.setName("肾功能 ");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("心肌酶4项 ");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("电解质");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("血脂四项");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("乙肝两对半（五项）（酶免）");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("乙肝表面抗体滴度");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("甲、丙、丁、戊肝抗体");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("C反应蛋白");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("血沉");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("抗链球菌溶血素O");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("类风湿因子");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("微量元素八项");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("性激素六项");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("食物不耐受检测14项");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("甲状腺功能三项");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("餐后2小时血糖");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("糖化血红蛋白");
        beans.add(bean);


        bean = new SelectBean();
        // This breath-test label differs from the one in getChildList5 only by its bracketed
        // suffix, so the two are separate strings.
        bean.setName("C13-尿素呼气试验（幽门螺杆菌抗体）");
        beans.add(bean);



        bean = new SelectBean();
        bean.setName("血液流变学");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("尿微量白蛋白(定量)(UMA)");
        beans.add(bean);


        bean = new SelectBean();
        bean.setName("肿瘤标志");
        beans.add(bean);

        return beans;
    }

    /**
     * Nineteen imaging items covering ultrasound, X-ray, CT, MR, PET-CT, TCD and mammography.
     */
    public List<SelectBean>  getChildList3(){
        List<SelectBean> beans = new ArrayList<SelectBean>();

        SelectBean bean = new SelectBean();
        bean.setName("腹部B超（肝胆脾胰）");
        beans.add(bean);


        bean = new SelectBean();
        bean.setName("颈动脉彩超");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("甲状腺彩超");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("腹部B超（双肾输尿管膀胱）");
        beans.add(bean);

        bean = new SelectBean();
        // One of the sex-specific items; the label itself carries the marking, with no separate
        // field for it.
        bean.setName("腹部B超 前列腺（男）");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("乳腺彩超");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("心脏彩超");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("子宫附件彩超");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("胸部X线");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("腹部X线");
        beans.add(bean);

        bean = new SelectBean();
        // Another label stored with a trailing space.
        bean.setName("脊柱X线 ");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("头部CT");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("胸部CT");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("腹部CT");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("脊柱和骨关节CT");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("核磁共振MR");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("PET-CT（全身肿瘤扫描）");
        beans.add(bean);


        bean = new SelectBean();
        bean.setName("经颅多谱勒（TCD）");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("乳腺钼靶摄影");
        beans.add(bean);
        return beans;
    }
    /**
     * Two endoscopy items, both listed in their painless form.
     */
    public List<SelectBean>  getChildList4(){
        List<SelectBean> beans = new ArrayList<SelectBean>();

        SelectBean bean = new SelectBean();
        bean.setName("胃镜（无痛）");
        beans.add(bean);


        bean = new SelectBean();
        bean.setName("肠镜（无痛）");
        beans.add(bean);

        return beans;
    }

    /**
     * Twelve electrophysiology and function tests, such as ECG, ambulatory monitoring and bone
     * density.
     */
    public List<SelectBean>  getChildList5(){
        List<SelectBean> beans = new ArrayList<SelectBean>();

        SelectBean bean = new SelectBean();
        bean.setName("常规心电图");
        beans.add(bean);


        bean = new SelectBean();
        bean.setName("24小时动态血压");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("24小时动态心电图");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("脑电图");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("脑血流图");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("肌电图");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("活动平板试验");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("动脉硬化测定");
        beans.add(bean);

        bean = new SelectBean();
        // Same breath test as in getChildList2 but without the bracketed suffix.
        bean.setName("C13-尿素呼气试验");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("骨密度测定");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("肺功能测试");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("心理状况探测");
        beans.add(bean);
        return beans;
    }

    /**
     * Seven items for the men's and women's category, including prostate fluid, HPV, TCT and
     * infection screening.
     */
    public List<SelectBean>  getChildList6(){
        List<SelectBean> beans = new ArrayList<SelectBean>();

        SelectBean bean = new SelectBean();
        bean.setName("前列腺液检查");
        beans.add(bean);

        bean = new SelectBean();
        // Same label as an entry in getChildList1; each call still creates its own bean.
        bean.setName("妇科检查");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("人乳头状病毒核酸测定（HPV）");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("膜式薄层细胞检测（TCT）");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("支原体+衣原体检测");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("梅毒血清学反应");
        beans.add(bean);

        bean = new SelectBean();
        bean.setName("Anti-HIV");
        beans.add(bean);

        return beans;
    }

    /**
     * Two items for the last category; the second is a self-entry option.
     */
    public List<SelectBean>  getChildList7(){
        List<SelectBean> beans = new ArrayList<SelectBean>();

        SelectBean bean = new SelectBean();
        bean.setName("蛋白指纹图谱");
        beans.add(bean);


        bean = new SelectBean();
        // The only label that invites free input; any text handling for it happens outside this
        // class.
        bean.setName("其他（自填）");
        beans.add(bean);

        return beans;
    }

}
