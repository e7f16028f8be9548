/*
 * Translates request parameters from a HotParams object into fields of a FeedbackQuery. process
 * stores the caller's query and then runs a fixed chain of setters, each reading one parameter,
 * validating or mapping it, writing it to the query and returning this for chaining. Most setters
 * skip absent or empty values, leaving the query's existing field untouched, and invalid values
 * mostly raise IllegalArgumentException with the localized params_error message. The setters write
 * through feedbackQuery, so they only work after process has assigned it.
 */
package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.i18n.MessageSource;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.util.DateUtils;
import com.taobao.kelude.aps.feedback.model.FeedbackQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ParamsFeedBackQueryProcessor implements IFeedbackQueryProcessor {
	/**
	 * Maps the accepted client sort field names to backend column names; any other name is
	 * rejected in setSortFields.
	 */
	private static Map<String, String> sortFieldsMaping = new HashMap<String, String>();
	/**
	 * Maps accepted facet names to backend facet fields; the several emotion_tendency variants all
	 * collapse to the same field.
	 */
	private static Map<String, String> facetFieldMapping = new HashMap<String, String>();
	private static Logger logger = LogManager.getLogger(ParamsFeedBackQueryProcessor.class);
	static {
		sortFieldsMaping.put("pubTime", "pub_time");
		sortFieldsMaping.put("points_count", "points_count");
		sortFieldsMaping.put("emotionScore", "emotion_score");
		sortFieldsMaping.put("createdAt", "created_at");

		facetFieldMapping.put("monitor_topic_id", "monitor_topic_id");
		facetFieldMapping.put("crawler_keywords", "crawler_keywords");
		facetFieldMapping.put("emotion_tendency", "emotion_tendency");
		facetFieldMapping.put("emotion_tendency_site", "emotion_tendency");
		facetFieldMapping.put("emotion_tendency_topic", "emotion_tendency");
		facetFieldMapping.put("emotion_tendency_predict", "emotion_tendency");
		facetFieldMapping.put("parent_source", "parent_source");
		facetFieldMapping.put("tb_nickname", "tb_nickname");
		facetFieldMapping.put("summary_keywords", "summary_keywords");
		facetFieldMapping.put("pubTime", "pub_time");
        facetFieldMapping.put("source_id","source_id");

	}

	public class ConfigMappingNoDataException  extends RuntimeException{
		private static final long serialVersionUID = 1L;
		public ConfigMappingNoDataException(String message){
			super(message);
		}
	}

	private FeedbackQuery feedbackQuery;
	private HotParams params;

	public ParamsFeedBackQueryProcessor(HotParams params) {
		this.params = params;
	}

	protected void setParams() {
		// Order matters: setSummaryKeyWords writes the first summary keyword as the description,
		// and setContent, running later, overwrites it whenever content is non-empty.
		setDt().setPageIndex().setPageSize().setSortFields().setFacetFields()
				.setEmotionTendency().setSummaryKeyWords().setClusterId()
				.setContent().setSourceIds().setCluster().setSpiderTopicIds()
				.setClusteFlag().setMonitorTopicId().setCrawlerKeywords()
                .setWordCut().setProductIds().setDocId().setTbNickName();
	}

	/**
	 * Uses the explicit from and to dates when either is set. Only when both are null is a
	 * non-empty day parameter turned into a range by DateUtils.computeDatesBackward, and a
	 * non-numeric day becomes params_error. The range is then rejected unless
	 * DateUtils.isDateAfter accepts it, and each non-null end is formatted as yyyy-MM-dd HH:mm:ss.
	 */
	protected ParamsFeedBackQueryProcessor setDt() {
		Date fromDt = params.getFromDt();
		Date toDt = params.getToDt();
		if (fromDt == null && toDt == null) {
			String day = params.getDay();
			if (!StringUtils.isEmpty(day)) {
				Date[] dates = null;
				try {
					dates = DateUtils.computeDatesBackward(Integer.valueOf(day).intValue(), false);
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
				}
				fromDt = dates[0];
				toDt = dates[1];
			}
		}
		FastDateFormat fastDateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
		if (!DateUtils.isDateAfter(fromDt, toDt)) {
			throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
		}
		if (fromDt != null) {
			feedbackQuery.setPubTimeBegin(fastDateFormat.format(fromDt));
		}
		if (toDt != null) {
			feedbackQuery.setPubTimeEnd(fastDateFormat.format(toDt));
		}
		return this;
	}

	protected ParamsFeedBackQueryProcessor setPageIndex() {
		feedbackQuery.setPageIndex(params.getPage());
		return this;
	}

	protected ParamsFeedBackQueryProcessor setPageSize() {
		// Caps the page size at 500: a requested size of 800 becomes 500, while 20 stays 20.
		int size = Math.min(500, params.getSize());
		feedbackQuery.setPageSize(size);
		return this;
	}

	/**
	 * Each entry is a field name, optionally followed by a single space and asc or desc in any
	 * case; "pubTime DESC" becomes "pub_time desc" and "createdAt" becomes "created_at". An
	 * unknown name, a direction other than asc or desc, or a double space (which splits into an
	 * empty direction) raises params_error. With no sort fields at all, the default is
	 * points_count descending.
	 */
	protected ParamsFeedBackQueryProcessor setSortFields() {
		List<String> sortFields = params.getSortFields();
		List<String> sortMethod = new ArrayList<String>();
		if(sortFields != null && sortFields.size() > 0){
			for (String field : sortFields) {
				String[] splitFields = field.split(" ");
				String fieldName = "";
				String sortType = "";
				if (splitFields.length > 0) {
					fieldName = sortFieldsMaping.get(splitFields[0].trim());
					if (fieldName == null) {
						throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
					}
				}
				if (splitFields.length > 1) {
					sortType = splitFields[1].trim().toLowerCase();
					if (!"desc".equals(sortType) && !"asc".equals(sortType)) {
						throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
					}
				}
				if (sortType.length() > 0) {
					sortMethod.add(fieldName + " " + sortType);
				} else {
					sortMethod.add(fieldName);
				}
			}
		}else{
			sortMethod.add("points_count desc");
		}
		feedbackQuery.setSortingMethods(sortMethod);
		return this;
	}
	/**
	 * 设置舆情情绪
	 * @return
	 */
	protected ParamsFeedBackQueryProcessor setEmotionTendency() {
		String emotionTendency = params.getEmotionTendency();
		if (!StringUtils.isEmpty(emotionTendency)) {
			// Integer.valueOf is not wrapped here, so a non-numeric emotion tendency surfaces as
			// NumberFormatException rather than params_error.
			feedbackQuery.setEmotionTendency(Integer.valueOf(emotionTendency));
		}
		return this;
	}
	/**
	 * 设置观点关键词
	 * @return
	 */
	protected ParamsFeedBackQueryProcessor setSummaryKeyWords() {
		List<String> summaryKeyWords = params.getSummaryKeywordList();
		if (summaryKeyWords != null && summaryKeyWords.size() > 0) {
            feedbackQuery.setSummaryKeywords(summaryKeyWords);
            // The first keyword also becomes the description, which setContent may later replace.
            feedbackQuery.setDescription(summaryKeyWords.toArray()[0].toString());
		}
		return this;
	}
	/**
	 * 设置话题id
	 * @return
	 */
	protected ParamsFeedBackQueryProcessor setClusterId() {
        if(!StringUtils.isEmpty(params.getClusterId())){
            try {
                // Any parse failure, such as a non-numeric or out-of-range id, is reported as
                // params_error.
                feedbackQuery.setClusterId(Long.valueOf(params.getClusterId()));
            } catch (Exception e) {
                throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
            }
        }
		return this;
	}
	/**
	 * 分词搜索
	 * @return
	 */
	protected ParamsFeedBackQueryProcessor setContent() {
		if (!StringUtils.isEmpty(params.getContent())) {
			feedbackQuery.setDescription(params.getContent());
		}
		return this;
	}
	/**
	 * 设置话题簇
	 * @return
	 */
	protected ParamsFeedBackQueryProcessor setCluster() {
        if (!StringUtils.isEmpty(params.getCluster())) {
			feedbackQuery.setCluster(params.getCluster());
		}
		return this;
	}
	/**
	 * 设置话题簇标识
	 * @return
	 */
	protected ParamsFeedBackQueryProcessor setClusteFlag() {
        Integer clusterFlag = params.getClusterFlag();
        if (clusterFlag != null) {
            feedbackQuery.setClusterFlag(clusterFlag);
        }
        return this;
    }
    /**
	 * 设置facetFiled
	 * @return
	 */
	protected ParamsFeedBackQueryProcessor setFacetFields() {
        // Only one facet field is supported, and its name must be a key of facetFieldMapping; for
        // example, emotion_tendency_site maps to emotion_tendency.
        if (!StringUtils.isEmpty(params.getFacetField())) {
            List<String> fields = new ArrayList<>();
            String field = facetFieldMapping.get(params.getFacetField());
            if (field == null) {
                throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
            }
            fields.add(field);
            feedbackQuery.setFacetFields(fields);
        }
        return this;
    }

    /**
     * 设置来源ids
     *
     * @return
     */
    protected ParamsFeedBackQueryProcessor setSourceIds() {
        List<String> sourceIds = params.getSourceIds();
        if (sourceIds != null) {
            try {
                // Every id must parse as an Integer or the whole list is rejected with
                // params_error; a null list is skipped, while an empty list is set as empty.
                feedbackQuery.setSourceIds(sourceIds.stream().map(x -> Integer.valueOf(x)).collect(Collectors.toList()));
            } catch (Exception e) {
                throw new IllegalArgumentException(MessageSource.getMsg("params_error"));
            }
        }
        return this;
    }

	/**
	 * 设置爬虫关键字
	 * @return
	 */
	protected ParamsFeedBackQueryProcessor setCrawlerKeywords() {
        List<String> crawlerKeywords = params.getCrawlerKeywords();
        if (crawlerKeywords != null && !crawlerKeywords.isEmpty()) {
            // Only the first crawler keyword is passed on; the rest are ignored.
            feedbackQuery.setCrawlerKeywords(crawlerKeywords.get(0));
        }
        return this;
    }
	/**
	 * 设置爬虫话题ids
	 * @return
	 */
	protected ParamsFeedBackQueryProcessor setSpiderTopicIds() {
        List<Integer> spiderTopicIds = params.getSpiderTopicIds();
        if (spiderTopicIds != null) {
            feedbackQuery.setSpiderTopicIds(spiderTopicIds);
        }
        return this;
    }
	/**
	 * 设置监控主题id
	 * @return
	 */
	protected ParamsFeedBackQueryProcessor setMonitorTopicId() {
        Integer monitorTopicId = params.getMonitorTopicId();
        if (monitorTopicId != null) {
            feedbackQuery.setMonitorTopicId(monitorTopicId);
        }
        return this;
    }

    /**
     * 设置分词搜索
     * @return
     */
    protected ParamsFeedBackQueryProcessor setWordCut() {
        if (params.getWordCut() != null) {
            feedbackQuery.setWordCut(params.getWordCut());
        }
        return this;
    }

	/**
	 * 设置舆情库产品ids
	 * @return
	 */
	protected ParamsFeedBackQueryProcessor setProductIds() {
        List<Integer> produceIds = params.getProduceIds();
        if (produceIds != null && produceIds.size() > 0) {
            feedbackQuery.setProductIds(produceIds);
        }
        return this;
    }
    /**
     * 根据文章id查询文章数据
     * @return
     */
    protected ParamsFeedBackQueryProcessor setDocId() {
        String docId = params.getId();
        if (docId != null) {
            // A non-null id must be numeric; otherwise Long.valueOf throws NumberFormatException
            // rather than params_error.
            feedbackQuery.setId(Long.valueOf(docId));
        }
        return this;
    }
    /**
     * 设置tb昵称
     * @return
     */
    protected ParamsFeedBackQueryProcessor setTbNickName() {
        List<String> tbNicknames = params.getTbNickNames();
        if (tbNicknames != null && tbNicknames.size() > 0) {
            feedbackQuery.setTbNicknames(tbNicknames);
        }
        return this;
    }

    @Override
	public void process(FeedbackQuery query) {
		// Must be assigned before setParams, since every setter writes into this query.
		feedbackQuery = query;
		setParams();
	}
}
