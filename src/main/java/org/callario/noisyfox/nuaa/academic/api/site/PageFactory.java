/*
 * Maps integer page ids to ready-to-use Site objects for the academic web pages. Ids 0 to 20 index
 * two parallel arrays, titles and urls, whose positions must match the constants. createPage picks
 * the Site class by id: most pages use LoginSite with their title and url, ids 10, 15 and 16 use
 * UserUrlSite, and retake course, teaching evaluation and GPA use classes of their own that take
 * no arguments. An id outside the declared constants yields null, so callers must check the
 * result.
 */
package org.callario.noisyfox.nuaa.academic.api.site;

public class PageFactory {
    //在此处定义所有页面编号
    //注意一定确保在增加和删除页面编号后正确维护了titles数组和urls数组
    public static final int PAGE_PERSONAL_INFO = 0;
    public static final int PAGE_COURSE_READ = 1;
    public static final int PAGE_NOTIFICATION = 2;
    public static final int PAGE_WARNING = 3;
    public static final int PAGE_PERSONAL_EXAM = 4;
    public static final int PAGE_EXAM_ARRANGEMENT = 5;
    public static final int PAGE_RETAKE_COURSE = 6;
    public static final int PAGE_RETAKE_FEE = 7;
    public static final int PAGE_CHANGE_PASSWORD = 8;
    public static final int PAGE_TEACHING_EVALUATION = 9;
    public static final int PAGE_TEXTBOOK_ORDER = 10;
    public static final int PAGE_TEACHING_PLAN = 11;
    public static final int PAGE_REPLACED_COURSE = 12;
    public static final int PAGE_TUITION_SETTLEMENT = 13;
    public static final int PAGE_TUITION_DETAIL = 14;
    public static final int PAGE_PAYMENT_STATUS = 15;
    public static final int PAGE_STUDENT_MOVEMENT = 16;
    public static final int PAGE_AWARDS_PUNISHMENTS = 17;
    public static final int PAGE_CERTIFIED_CREDITS = 18;
    public static final int PAGE_PLATFORM_CREDITS = 19;
    public static final int PAGE_CATEGORY_CREDITS = 20;
    /**
     * PAGE_GPA is the only id with no entry in titles or urls (both hold 21 entries, indices 0 to
     * 20); createPage builds GpaSite for it without reading either array, so it must stay off the
     * LoginSite paths.
     */
    public static final int PAGE_GPA = 21;

    //在此处维护页面标题，必须与上面的页面编号相对应
    public static final String[] titles = new String[]{
            "个人信息",
            "修读课程",
            "个人通知",
            "学业预警",
            "个人补考安排",
            "补考安排",
            "重修选课",
            "重修缴费查询",
            "修改密码",
            "教学评估",
            "教材选订",
            "教学计划",
            "已替代课程",
            "学费结算",
            "学费明细",
            "交费情况",
            "学籍异动情况",
            "奖惩信息",
            "认定学分",
            "课程平台学分",
            "课程类别学分",
    };

    //在此处维护页面的url地址
    private static final String[] urls = new String[]{
            //PAGE_PERSONAL_INFO
            "http://ded.nuaa.edu.cn/netean/com/jbqkcx.asp",
            //PAGE_COURSE_READ
            "http://ded.nuaa.edu.cn/netean/com/xqxdkc.asp",
            //PAGE_NOTIFICATION
            "http://ded.nuaa.edu.cn/NetEAn/xwgl/Admin_ArticleShowAll.asp?usertype=%D1%A7%C9%FA",
            //PAGE_WARNING
            "http://ded.nuaa.edu.cn/netean/newpage/Redirectcmscs.asp?p=/cmscs/warning",
            //PAGE_PERSONAL_EXAM
            "http://ded.nuaa.edu.cn/netean/com/bkap.asp",
            //PAGE_EXAM_ARRANGEMENT
            "http://ded.nuaa.edu.cn/netean/com/bkapbcx/index.asp",
            //PAGE_RETAKE_COURSE
            null,
            //PAGE_RETAKE_FEE
            "http://ded.nuaa.edu.cn/netean/newpage/Redirectcmscs.asp?p=/cmscs/retake",
            //PAGE_CHANGE_PASSWORD
            "http://ded.nuaa.edu.cn/netean/user/modipwd.asp",
            //PAGE_TEACHING_EVALUATION
            null,
            //PAGE_TEXTBOOK_ORDER
            "http://ded.nuaa.edu.cn/book/Direct.aspx?Sid=%s",
            //PAGE_TEACHING_PLAN
            "http://ded.nuaa.edu.cn/NetEAn/com/jxjhcx/index.asp",
            //PAGE_REPLACED_COURSE
            "http://ded.nuaa.edu.cn/netean/com/tdkc.asp",
            //PAGE_TUITION_SETTLEMENT
            "http://ded.nuaa.edu.cn/netean/newpage/Redirectcmscs.asp?p=/cmscs/statement",
            //PAGE_TUITION_DETAIL
            "http://ded.nuaa.edu.cn/netean/newpage/Redirectcmscs.asp?p=/cmscs/details",
            //PAGE_PAYMENT_STATUS
            "http://ded.nuaa.edu.cn/netean/com/qfcx.asp?xh=%s",
            //PAGE_STUDENT_MOVEMENT
            "http://ded.nuaa.edu.cn/netean/com/xsyd.asp?xh=%s",
            //PAGE_AWARDS_PUNISHMENTS
            "http://ded.nuaa.edu.cn/netean/com/xsjc.asp",
            //PAGE_CERTIFIED_CREDITS
            "http://ded.nuaa.edu.cn/netean/com/jlxf.asp",
            //PAGE_PLATFORM_CREDITS
            "http://ded.nuaa.edu.cn/netean/com/lncj_kcpt.asp",
            //PAGE_CATEGORY_CREDITS
            "http://ded.nuaa.edu.cn/netean/com/lncj_kclb.asp"
    };

    //在此处根据页面编号创建对应页面
    public static Site createPage(int pageId) {
        // Assigned on every branch below, so exactly one Site, or null, is returned per call.
        Site site;
        switch (pageId) {
            // Each of these ids has a non-null url, so the LoginSite built below always receives a
            // real address together with the title at the same index.
            case PAGE_PERSONAL_INFO:
            case PAGE_COURSE_READ:
            case PAGE_NOTIFICATION:
            case PAGE_WARNING:
            case PAGE_PERSONAL_EXAM:
            case PAGE_EXAM_ARRANGEMENT:
            case PAGE_RETAKE_FEE:
            case PAGE_CHANGE_PASSWORD:
            case PAGE_REPLACED_COURSE:
            case PAGE_TUITION_SETTLEMENT:
            case PAGE_TUITION_DETAIL:
            case PAGE_TEACHING_PLAN:
            case PAGE_AWARDS_PUNISHMENTS:
            case PAGE_CERTIFIED_CREDITS:
            case PAGE_PLATFORM_CREDITS:
            case PAGE_CATEGORY_CREDITS:
                //标准的登陆后页面，可以使用登陆通用的壳
                site = new LoginSite(titles[pageId], urls[pageId]);
                break;
            // urls holds null at ids 6 and 9; their cases never read urls, but each entry must
            // still occupy its position so that later ids keep lining up with urls[pageId].
            case PAGE_RETAKE_COURSE:
                //重修页面，复杂页面，使用一个新的类
                site = new RebuildSite();
                break;
            case PAGE_TEACHING_EVALUATION:
                //评估，复杂页面，使用一个新的类
                site = new EvaluationSite();
                break;
            // The urls for exactly these three ids contain a %s template, and these are the only
            // ids handed to UserUrlSite.
            case PAGE_TEXTBOOK_ORDER:
            case PAGE_PAYMENT_STATUS:
            case PAGE_STUDENT_MOVEMENT:
                //需要读取个人信息的标准页面，可以使用标准页面的壳
                site = new UserUrlSite(titles[pageId], urls[pageId]);
                break;
            case PAGE_GPA:
                //复杂页面，使用一个新的类
                site = new GpaSite();
                break;
            // For example, -1 or 22 reaches this branch and yields null; every id from 0 to 21 is
            // matched by an explicit case above.
            default:
                //其余在范围内的标准页面，直接调用LoginSite的公共壳
                if (pageId < 0 || pageId > PAGE_CATEGORY_CREDITS) {
                    site = null;
                } else {
                    site = new LoginSite(titles[pageId], urls[pageId]);
                }
                break;
        }
        return site;
    }
}
