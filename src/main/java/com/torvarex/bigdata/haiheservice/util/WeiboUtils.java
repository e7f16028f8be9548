/*
 * Fetches one microblog post page and fills an AnalysisRecord with its author id, screen name,
 * text, publish time, source, image links and forward, comment and like counts. getWeiboDoc
 * rewrites the link to the weibo.cn host, downloads it through HttpUtils as gb2312 and picks a
 * parser by counting script tags. Pages with more than two scripts go to getWeiboDocScript, which
 * pulls fields out of the data attribute of the second script with regexes. Other pages go to
 * getWeiboDocHtml, which walks the plain HTML divs and may fetch an extra gallery or video page.
 * Both parsers turn labels into counts with a shared pattern that strips every non-digit.
 */
package com.torvarex.bigdata.haiheservice.util;

import com.alibaba.fastjson.JSON;
import com.torvarex.bigdata.haiheservice.bean.AnalysisRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.springframework.stereotype.Component;

@Component
public class WeiboUtils {
    private static final Log logger = LogFactory.getLog(WeiboUtils.class);

    /**
     * Filled once by the static block below, with one BasicHeader per property entry, in the hash
     * order of Properties rather than file order.
     */
    public static final List<Header> reqheaders = new ArrayList<>();

    static {
        Properties properties = new Properties();
        try {
            logger.info("loading weiboheaders.properties");
            // The leading slash makes the path resolve from the classpath root.
            properties.load(ConfigureUtils.class.getResourceAsStream("/config/weiboheaders.properties"));
        } catch (IOException e) {
            // Thrown from a static initializer, this makes class initialization fail, so no member
            // of WeiboUtils can be used afterwards.
            throw new RuntimeException("load weiboheaders.properties failed");
        }
        logger.info("loaded weiboheaders.properties");

        Set<Map.Entry<Object, Object>> entrySet = properties.entrySet();
        entrySet.forEach(x -> reqheaders.add(new BasicHeader(x.getKey().toString(), x.getValue().toString())));
    }


    /**
     *
     * @param url      微博链接
     * @return 转发数
     */
    public static Integer getWeiboForwards(String url) throws Exception {
        // Stays null when the page yields no value or the attempt throws.
        Integer forwards = null;

        // The body runs a single attempt; an exception is logged and followed by a 100 ms pause
        // before the method returns.
        for (int retryTimes = 0; retryTimes < 1; retryTimes++) {
            try {
                url = url.replace("weibo\\.com", "weibo\\.cn").replace("weibo.com", "weibo.cn");
                String topicHtml = HttpUtils.get(url, null, "gb2312").getMsg();
                Document doc = Jsoup.parse(topicHtml);
                Elements script = doc.getElementsByTag("script");

                String value = "";
                // Uses the same script-count test as getWeiboDoc to tell data-script pages from
                // plain HTML pages.
                if (script.size() > 2) {
                    //从网页中提取出数据的一段js的代码
                    String attr = script.get(1).childNodes().get(0).attr("data");
                    // The reluctant group stops at the first comma, so a fragment like
                    // reposts_count": 12, is captured whole and reduced to 12 below.
                    String pattern = "reposts_count(.*?),";
                    Pattern r = Pattern.compile(pattern);
                    Matcher m = r.matcher(attr);
                    if (m.find()) {
                        value = m.group();
                    }
                } else {
                    // Plain pages are read positionally: the first span of the eighth div in the
                    // body.
                    Elements select = doc.select("body").select("div").get(7).select("span");
                    value = select.get(0).text();
                }

                // A blank value returns null without attempting a parse.
                if (org.apache.commons.lang3.StringUtils.isBlank(value)) {
                    return forwards;
                }

                String regEx = "[^0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(value);

                // Every non-digit is removed, so 转发[34] becomes 34. If nothing is left, parseInt
                // throws, the exception is caught and logged, and null is returned.
                forwards = Integer.parseInt(m.replaceAll("").trim());
            } catch (Exception e) {
                logger.error(e + " - get weibo forwards error. url:" + url + ", RetryTimes:" + retryTimes);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                }
            }
        }

        return forwards;
    }


    /**
     * 抓取并解析一条微博
     *
     * @param realUrl 微博链接
     * @return 解析结果，页面不可用时为 null
     */
    public static final AnalysisRecord getWeiboDoc(String realUrl) {
        // Returned as null when HttpUtils answers "unknown", or when every attempt fails before a
        // record is created.
        AnalysisRecord weiboDoc = null;
        int retryTimes = 0;

        // Only exceptions lead to another pass; a completed fetch returns from inside the try.
        while (retryTimes < 5) {
            try {
                String url = realUrl.replace("weibo\\.com", "weibo\\.cn").replace("weibo.com", "weibo.cn");
                String topicHtml = HttpUtils.get(url, null, "gb2312").getMsg();
                logger.info("html ->> " + topicHtml);
                // The "unknown" reply is treated as an unavailable page and returns null at once,
                // without retrying.
                if (!"unknown".equals(topicHtml)) {
                    Document doc = Jsoup.parse(topicHtml);
                    //提取数字
                    String regEx = "[^0-9]";
                    // Shared by both parsers to strip every non-digit from count labels.
                    Pattern p = Pattern.compile(regEx);
                    //从网页中提取出数据的一段js的代码
                    Elements eles = doc.getElementsByTag("script");

                    weiboDoc = new AnalysisRecord();
                    //微博地址
                    weiboDoc.setUrl(realUrl);
                    String urlTemp = url.replace("http://", "").replace("https://", "");
                    // The uid is the first path segment once the scheme is removed:
                    // weibo.cn/1000000001/AbCd splits into weibo.cn, 1000000001 and AbCd. A link
                    // with no path throws here and goes to the retry branch.
                    String uid = urlTemp.split("\\/")[1];
                    //微博博主
                    weiboDoc.setUid(uid);
                    //页面带有数据脚本
                    if (eles.size() > 2) {
                        //获取核心数据
                        getWeiboDocScript(eles, weiboDoc, p);

                        //纯 html 页面
                    } else {
                        //获取用户信息、点赞、转发等相关数据
                        getWeiboDocHtml(doc, weiboDoc, p);
                    }

                    if (null == weiboDoc.getCreateAt()) {
                        // Used as a fallback when neither parser set a publish time, including a
                        // failed date parse in the script branch.
                        weiboDoc.setCreateAt(new Date(System.currentTimeMillis()));
                    }

                    return weiboDoc;
                }
                return weiboDoc;
            } catch (Exception e) {
                // Any exception from fetching or from either parser leads to a full refetch after
                // one second.
                logger.error(e + "- get weibo doc error. retryTimes:" + retryTimes);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                }
                retryTimes++;
            }
        }

        // After five failures this is the record from the last attempt that got as far as creating
        // one, possibly only partly filled, or null if none did.
        return weiboDoc;
    }


    /**
     * 从页面脚本数据中提取微博信息
     *
     * @param eles
     * @param weiboDoc
     * @param p
     */
    public static void getWeiboDocScript(Elements eles, AnalysisRecord weiboDoc, Pattern p) {
        //从网页中提取出数据的一段js的代码
        String attr = eles.get(1).childNodes().get(0).attr("data");
        //图片
        //1.视频
        String imgStr = "type(.*?)video(.*?),";
        // Posts with a video take the first "url" value in the script data as their image, with
        // quotes and the trailing comma removed.
        Pattern imgPattern = Pattern.compile(imgStr);
        Matcher imgMatcher = imgPattern.matcher(attr);
        if (imgMatcher.find()) {
            String picStr = "\"url\":(.*?),";
            Pattern picPattern = Pattern.compile(picStr);
            Matcher picMatcher = picPattern.matcher(attr);
            if (picMatcher.find()) {
                String split = picMatcher.group().replace("\"url\":", "");
                if (org.apache.commons.lang3.StringUtils.isNotBlank(split)) {
                    weiboDoc.setProfileImageURL(split.replace("\"", "").replace(",", "").trim());
                }
            }
        } else {
            //2.图片pic>url
            String picStr = "pics\":(.*?)],\"bid\":";
            Pattern picPattern = Pattern.compile(picStr);
            // Spaces and newlines are removed so the pics array and the "bid" key that follows it
            // match regardless of layout. Spaces inside the values are removed as well.
            String s = attr.replaceAll(" ", "").replaceAll("\n", "");
            Matcher picMatcher = picPattern.matcher(s);
            if (picMatcher.find()) {
                List<String> imgList = new ArrayList<String>();
                // The match runs from pics": to ],"bid":, so removing both markers leaves the
                // bracketed JSON array that toListMap expects.
                String value = picMatcher.group().replace(",\"bid\":", "").replace("pics\":", "");
                List<Map<String, Object>> maps = toListMap(value);
                for (Map<String, Object> map : maps) {
                    Object o = map.get("url");
                    if (o != null) {
                        imgList.add(o.toString());
                    }
                }
                // The url of each picture object is joined with ";". Objects without a url are
                // skipped, and an array with none of them gives an empty string.
                weiboDoc.setProfileImageURL(org.apache.commons.lang3.StringUtils.join(imgList, ";"));
            }
        }


        String timeStr = "\"created_at\":(.*?),";
        Pattern timePattern = Pattern.compile(timeStr);
        Matcher timeMatcher = timePattern.matcher(attr);
        if (timeMatcher.find()) {
            String split = timeMatcher.group().replace("\"created_at\":", "");
            if (org.apache.commons.lang3.StringUtils.isNotBlank(split)) {
                // Quotes and commas are removed. The value must then have at least five
                // space-separated parts before the Date(String) constructor is tried.
                String time = split.replace("\"", "").replace(",", "").trim();
                //发布时间
                String[] strings = time.split(" ");
                if (strings.length >= 5) {
                    Date date = null;
                    try {
                        date = new Date(time);
                    } catch (Exception e) {
                        logger.error("Acquisition time failed");
                    }
                    // A failed parse sets createAt to null, which getWeiboDoc later replaces with
                    // the current time.
                    weiboDoc.setCreateAt(date);
                }
            } else {
                logger.error("userName label not found");
            }
        }

        String contentStr = "\"text\":(.*?),";
        Pattern contentPattern = Pattern.compile(contentStr);
        Matcher contentMatcher = contentPattern.matcher(attr);
        if (contentMatcher.find()) {
            // The prefix removed includes the opening quote, and the two-character cut below drops
            // the closing quote and comma. Only text up to the first comma is captured, and the
            // remainder is parsed as HTML to drop any tags.
            String content = contentMatcher.group().replace("\"text\": \"", "");
            if (content.length() > 2) {
                Document parse = Jsoup.parse(content.substring(0, content.length() - 2));
                content = parse.text();
            }
            // Characters in the emoji and symbol ranges U+1F000–U+1F7FF and U+2600–U+27FF are each
            // replaced by ***.
            content = content.replaceAll("[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27FF]", "***");
            //发布内容
            weiboDoc.setContent(content);
        }

        String userNameStr = "screen_name(.*?),";
        Pattern userNamePattern = Pattern.compile(userNameStr);
        Matcher userNameMatcher = userNamePattern.matcher(attr);
        if (userNameMatcher.find()) {
            // The pattern has no leading quote, so the match starts at screen_name and this
            // replace removes the key along with its closing quote and colon.
            String split = userNameMatcher.group().replace("screen_name\":", "");
            if (org.apache.commons.lang3.StringUtils.isNotBlank(split)) {
                weiboDoc.setScreenName(split.replace("\"", "").replace(",", "").trim());
            } else {
                logger.error("userName label not found");
            }
        }

        String sourceStr = "\"source\":(.*?),";
        Pattern sourcePattern = Pattern.compile(sourceStr);
        Matcher sourceMatcher = sourcePattern.matcher(attr);
        if (sourceMatcher.find()) {
            String split = sourceMatcher.group().replace("\"source\":", "");
            if (org.apache.commons.lang3.StringUtils.isNotBlank(split)) {
                weiboDoc.setSource(split.replace("\"", "").replace(",", "").trim());
            } else {
                logger.error("source label not found");
            }
        }

        // These default to empty strings. If a count key is absent, the digit-stripped text is
        // empty and parseLong below throws, which sends getWeiboDoc into another attempt.
        String forwardsValue = "";
        String commentsValue = "";
        String thumbsValue = "";
        String forwardsStr = "reposts_count(.*?),";
        Pattern forwardsPattern = Pattern.compile(forwardsStr);
        Matcher forwardsMatcher = forwardsPattern.matcher(attr);
        if (forwardsMatcher.find()) {
            forwardsValue = forwardsMatcher.group();
        }
        String commentsStr = "comments_count(.*?),";
        Pattern commentsPattern = Pattern.compile(commentsStr);
        Matcher commentsMatcher = commentsPattern.matcher(attr);
        if (commentsMatcher.find()) {
            commentsValue = commentsMatcher.group();
        }

        String thumbsStr = "attitudes_count(.*?),";
        Pattern thumbsPattern = Pattern.compile(thumbsStr);
        Matcher thumbsMatcher = thumbsPattern.matcher(attr);
        if (thumbsMatcher.find()) {
            thumbsValue = thumbsMatcher.group();
        }

        // For example, attitudes_count": 1024, becomes 1024 once the non-digits are stripped.
        Matcher forwardsNum = p.matcher(forwardsValue);
        Matcher commentsNum = p.matcher(commentsValue);
        Matcher thumbsNum = p.matcher(thumbsValue);
        //转发数
        Long forwards = Long.parseLong(forwardsNum.replaceAll("").trim());
        //评论数
        Long comments = Long.parseLong(commentsNum.replaceAll("").trim());
        //点赞数
        Long thumbs = Long.parseLong(thumbsNum.replaceAll("").trim());


        // The counts are set only after all three have parsed, so a failure leaves none of them on
        // the record.
        weiboDoc.setForwards(forwards);
        weiboDoc.setComments(comments);
        weiboDoc.setThumbs(thumbs);


    }


    /**
     * 获取用户信息、点赞、转发等相关数据
     *
     * @param doc
     * @param weiboDoc
     * @param p
     */
    public static void getWeiboDocHtml(Document doc, AnalysisRecord weiboDoc, Pattern p) {


        //获取一个标签下的元素
        Elements body = doc.select("body");
        //提取第五个div,整页面轮廓 A0
        Element elementV5 = body.select("div").get(4);
        // The post body is expected as the fifth div with id M_. Otherwise the first div#M_ is
        // used, and a page with neither throws an index error.
        if (!"M_".equals(elementV5.attr("id"))) {
            elementV5 = body.select("div#M_").get(0);
        }
        Element elementV7 = null;
        // The scan starts at index 6 and keeps the first div whose text contains all three labels
        // 转发[, 评论[ and 赞[. If none matches, elementV7 stays null.
        for (int i = 6; i < body.select("div").size(); i++) {
            //获取所有用户互动数
            Element element = body.select("div").get(i);
            if (element.text().indexOf("转发[") >= 0 && element.text().indexOf("评论[") >= 0 && element.text().indexOf("赞[") >= 0) {
                elementV7 = element;
                break;
            }
        }

        //用户名称、发布时间、内容 A1
        Elements wbInfoEles = elementV5.select("div").select("a");
        //用户名称
        weiboDoc.setScreenName(wbInfoEles.get(0).text());
        // Within M_, the first span holds the content and the second the publish time. A missing
        // time span leaves createAt unset, and no span at all gives empty content.
        Elements fromEles = elementV5.select("div").select("span");
        if (!fromEles.isEmpty()) {
            if (fromEles.size() < 2) {
                logger.error("time label not found");
            } else {
                //通过Element下的text()方法（有重载方法）返回的是String值
                //发布时间，进行了格式化
                Date createTime = parseDate(fromEles.get(1).text());
                weiboDoc.setCreateAt(createTime);
            }
        }
        String content = fromEles.isEmpty() ? "" : fromEles.get(0).text();
        // Text over 512 characters is cut to 500 plus "...", so 600 characters become 503, while
        // 510 characters are kept whole.
        if (content.length() > 512) {
            //发布内容
            content = content.substring(0, 500) + "...";
        }
        content = content.replaceAll("[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27FF]", "***");
        weiboDoc.setContent(content);

        //图片功能判断值
        Elements picDiv = elementV5.select("div");
        //图片视频判断
        if (picDiv.size() >= 2) {
            // The 组图 marker means a gallery; the href of the first link whose text contains it is
            // relative to weibo.cn.
            if (elementV5.text().indexOf("组图") >= 0) {
                Elements picElements = picDiv.get(0).select("a");
                List<String> imgList = new ArrayList<String>();
                if (picElements.size() < 2) {
                    logger.error("Figure set label not found");
                }
                String href = "";
                //查找第一个组图链接
                for (Element picElement : picElements) {
                    if (picElement.text().indexOf("组图") < 0) {
                        continue;
                    }
                    href = picElement.attr("href");
                    break;
                }
                int time = 1;
                if (org.apache.commons.lang3.StringUtils.isNotBlank(href)) {
                    boolean retry = true;
                    // With time starting at 1, at most four fetches are made. Success, or a page
                    // with too few divs, ends the loop.
                    while (retry && time < 5) {
                        try {
                            String imgs = HttpUtils.get("https://weibo.cn" + href, null, "gb2312").getMsg();
                            Document img = Jsoup.parse(imgs);
                            Elements imgDiv = img.select("body").select("div");
                            if (imgDiv.size() > 2) {
                                // The first and last divs of the gallery page are skipped and the
                                // first link of each middle div is taken, so five divs give three
                                // image links.
                                for (int i = 1; i < imgDiv.size() - 1; i++) {
                                    imgList.add("https://weibo.cn" + imgDiv.get(i).select("a").get(0).attr("href"));
                                }
                            } else {
                                logger.error("Failed to obtain graph group data");
                            }
                            retry = false;
                        } catch (Exception e) {
                            logger.error("retry " + time + " times");
                            logger.error(e);
                            time++;
                        }
                    }
                } else {
                    logger.error("Figure set connect not found");
                }

                // time reaches 5 only after four failed fetches; the image then falls back to the
                // src of the first img.ib.
                if (time >= 5) {
                    Elements picElement = picDiv.select("img.ib");
                    if (picElements == null) {
                        logger.error("pic label not found");
                    } else {
                        //图组第一个图片地址
                        weiboDoc.setProfileImageURL(org.apache.commons.lang3.StringUtils.join(new String[]{picElement.attr("src"), ";"}));
                    }
                } else {
                    // When no gallery link was found, time stays 1 and imgList is empty, so an
                    // empty string is stored.
                    weiboDoc.setProfileImageURL(org.apache.commons.lang3.StringUtils.join(imgList, ";"));
                }

            } else {
                Elements picElements = picDiv.select("img.ib");
                if (picElements == null) {
                    logger.error("pic label not found");
                } else {
                    weiboDoc.setProfileImageURL(org.apache.commons.lang3.StringUtils.join(new String[]{picElements.attr("src"), ";"}));
                }
            }
        } else {
            // With no nested div, the second link of M_ is taken to be a video page whose poster
            // style holds the thumbnail.
            Elements videoElements = picDiv.get(0).select("a");
            if (videoElements.size() < 2) {
                logger.error("Video label not found");
            } else {
                String videoHref = videoElements.get(1).attr("href");
                String videoHtml = HttpUtils.get(videoHref, null, "gb2312").getMsg();
                Document video = Jsoup.parse(videoHtml);
                String style = video.select("body").select("div.vjs-poster").attr("style");
                // For a style such as background-image: url("X"), splitting on double quotes
                // leaves X at index 1.
                String[] split = style.split("\"");
                if (split.length >= 2) {
                    weiboDoc.setProfileImageURL(split[1]);
                } else {
                    logger.error("Video thumbnail not found");
                }
            }
        }

        if (null == elementV7) {
            logger.error("not find Retweets, thumb up, comments ,No corresponding label was found");
            // Without the counts div, the counts are left unset and the method returns with no
            // exception.
            return;
        }
        Elements span = elementV7.select("span");
        if (span.size() < 3) {
            logger.error("not find Retweets, thumb up, comments , Failed to get data");
        } else {
            // The first three spans hold forwards, comments and likes in that order, e.g. 转发[3]
            // yields 3.
            Element forwardsEles = span.get(0);
            Element commentsEle = span.get(1);
            Element thumbsEle = span.get(2);


            Matcher forwardsMatcher = null;
            Matcher commentsMatcher = null;
            Matcher thumbsMatcher = null;
            try {
                forwardsMatcher = p.matcher(forwardsEles.text());
                commentsMatcher = p.matcher(commentsEle.text());
                thumbsMatcher = p.matcher(thumbsEle.text());
            } catch (Exception e) {
                logger.error("not find Retweets, thumb up, comments , Failed to get data");
            }
            //转发数
            Long forwards = Long.parseLong(forwardsMatcher.replaceAll("").trim());
            //评论数
            Long comments = Long.parseLong(commentsMatcher.replaceAll("").trim());
            //点赞数
            Long thumbs = Long.parseLong(thumbsMatcher.replaceAll("").trim());
            weiboDoc.setForwards(forwards);
            weiboDoc.setComments(comments);
            weiboDoc.setThumbs(thumbs);

        }
    }

    /**
     * Normalizes each accepted form to yyyy-MM-dd HH:mm and parses it with Joda in the default
     * time zone.
     */
    private static Date parseDate(String text) {
        String dateText = null;
        if (text.contains("分钟前")) {
            // "5分钟前" becomes now minus 5 minutes, formatted to whole minutes. Whatever follows the
            // suffix, such as " 来自...", is dropped.
            int minutes = Integer.parseInt(text.substring(0, text.indexOf("分钟前")));
            DateTime dateTime = DateTime.now().minusMinutes(minutes);
            dateText = dateTime.toString("yyyy-MM-dd HH:mm");
        } else if (text.contains("今天")) {
            // For 今天 HH:mm, today's date is combined with the second space-separated token.
            String todayText = DateTime.now().toString("yyyy-MM-dd");
            String timeText = text.split(" ")[1];
            dateText = todayText + " " + timeText;
        } else if (text.contains("月")) {
            // For the month-day form, the current year is used and single-digit month and day are
            // zero-padded, so month 3 and day 5 become 03 and 05.
            int month = Integer.parseInt(text.substring(0, text.indexOf("月")));
            int day = Integer.parseInt(text.substring(text.indexOf("月") + 1, text.indexOf("日")));
            String timeText = text.split(" ")[1];
            int year = Calendar.getInstance().get(Calendar.YEAR);

            dateText = year + "-" + (month >= 10 ? month : ("0" + month)) + "-" + (day >= 10 ? day : ("0" + day)) + " " + timeText;
        } else {
            // Any other text is read as year-month-day followed by a space and the time; only the
            // token after the first space is kept as the time.
            int year = Integer.parseInt(text.split("-")[0]);
            int month = Integer.parseInt(text.split("-")[1]);
            int day = Integer.parseInt(text.split("-")[2].split(" ")[0]);
            String timeText = text.split(" ")[1];
            dateText = year + "-" + (month >= 10 ? month : ("0" + month)) + "-" + (day >= 10 ? day : ("0" + day)) + " " + timeText;
        }

        // Text that does not fit the pattern makes parse throw, which reaches getWeiboDoc and
        // triggers another attempt.
        DateTime dateTime = DateTime.parse(dateText, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm"));
        return new Date(dateTime.getMillis());
    }

    public static List<Map<String, Object>>  toListMap(String json){
        List<Object> list = JSON.parseArray(json);
        List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
        for (Object object : list) {
             // Each array element is cast to a Map, so an element that is not a JSON object throws
             // a ClassCastException.
             maps.add((Map<String, Object>) object);

        }
        return maps;
    }


    /**
     * Fetches a sample post and prints its publish time; a null record makes the print call throw.
     */
    public static void main(String[] args) throws Exception {
        String url = "https://weibo.com/1000000001/AbCdEfGhI?ref=home&type=comment";
        System.out.println(getWeiboDoc(url).getCreateAt());
    }

}
