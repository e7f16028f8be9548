package com.torvarex.bigdata.haiheservice.controller;

import com.torvarex.bigdata.haiheservice.CodeResult;
import com.torvarex.bigdata.haiheservice.afterprocessor.EmotionTendencyAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.EventStatisticAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.IAfterProcessor;
import com.torvarex.bigdata.haiheservice.afterprocessor.TopicStatisticAfterProcessor;
import com.torvarex.bigdata.haiheservice.bean.FacetResult;
import com.torvarex.bigdata.haiheservice.bean.KeyWords;
import com.torvarex.bigdata.haiheservice.bean.MonitorTopic;
import com.torvarex.bigdata.haiheservice.bean.User;
import com.torvarex.bigdata.haiheservice.pojo.HotNewsDetailParams;
import com.torvarex.bigdata.haiheservice.pojo.HotParams;
import com.torvarex.bigdata.haiheservice.pojo.RelatedNewsParams;
import com.torvarex.bigdata.haiheservice.pojo.TopicHotEventParams;
import com.torvarex.bigdata.haiheservice.service.MonitorTopicService;
import com.torvarex.bigdata.haiheservice.service.UserService;
import com.torvarex.bigdata.haiheservice.util.TopicKeywordUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
@RequestMapping("/topic")
public class TopicHotController {

	/**
	 * Used only to log the built keyword query at info level, in hotNews, export and statistic.
	 */
	private static Logger logger = LogManager.getLogger(TopicHotController.class);

	/**
	 * Fixed product ids filled once by the static block below, when the class loads, and shared by
	 * every request; every handler passes this same list to its params object.
	 */
	private static final List<Integer> productIds = new ArrayList<>();
	static {
		productIds.add(53691);
		productIds.add(2762);
	}

	/**
	 * Resolves a topic from a user id or a comma-joined id list plus a topic id; a null result is
	 * what each topic-based handler turns into topic_not_exist.
	 */
	@Autowired
	private MonitorTopicService monitorTopicService;
	/**
	 * Used only to list the members of the caller's group when the topic lookup is widened from
	 * one user id to the whole group.
	 */
	@Autowired
	private UserService userService;

	/**
	 * Looks the topic up for the caller's id alone, not the group, and writes the keyword query
	 * into the request body object itself, so any other fields the client sent reach hotEvent.do
	 * unchanged.
	 */
	@RequestMapping(value = "/hotEvent", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
	public Object hotEvent(@RequestBody @Validated TopicHotEventParams params, BindingResult result,
			HttpServletRequest request) {
		// Putting BindingResult right after the @Validated body makes Spring hand over validation
		// errors here instead of throwing, so they can be answered with params_error.
		if (result.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			// If the topic id isn't a parsable long, for example "12a" or a number past the long
			// range, the exception is caught below and params_error is returned; topicId is used
			// only for the topic lookup.
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}

		// The handler expects this attribute to be set before it runs; if it is absent, user is
		// null and the getId call throws NullPointerException instead of returning an error
		// result.
		User user = (User) request.getAttribute("user");
		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(user.getId(), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		// The query built from the topic's keywords replaces any description the client put in the
		// body.
		String description = TopicKeywordUtils.buildQueryByObject(keyWords);
		params.setDescription(description);
		params.setProduceIds(productIds);
		// Only params is added to this model, unlike hotNews, which also sets the cache flag.
		ModelAndView modelAndView = new ModelAndView("/es/basic/hotEvent.do");
		modelAndView.addObject("params", params);
		return modelAndView;
	}

	/**
	 * Follows the group-wide pattern used by most handlers below: the topic must belong to the
	 * caller or to any other member of the caller's group. The body object then goes to hotNews.do
	 * with the query, index "2" and caching.
	 */
	@RequestMapping(value = "/news", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
	public Object hotNews(@RequestBody @Validated TopicHotEventParams params, BindingResult result,
			HttpServletRequest request) {
		if (result.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}

		User user = (User) request.getAttribute("user");
		// Every id is followed by a comma, and the caller's id comes first; e.g. caller 7 in a
		// group with members 7, 9 and 12 gives "7,9,12,", which the substring below trims to
		// "7,9,12".
		StringBuffer userIds = new StringBuffer(user.getId() + ",");
		// With a blank group id, or a null member list, the string stays "7," and the lookup gets
		// "7" alone.
		if (StringUtils.isNotBlank(user.getGroupId())) {
			List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
			if (users != null) {
				for (User u : users) {
					// Skipping the caller's own id keeps it from being listed twice if the group
					// list contains the caller.
					if (!u.getId().equals(user.getId())) {
						userIds.append(u.getId() + ",");
					}
				}
			}
		}

		// Dropping the last character removes the trailing comma; the buffer always holds at least
		// the caller's id and a comma, so the substring can't go out of range.
		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(
				userIds.substring(0, userIds.length() - 1), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		String description = TopicKeywordUtils.buildQueryByObject(keyWords);
		params.setDescription(description);
		// The index value is forced to "2" whatever the body sent.
		params.setEsIndex("2");
		logger.info("description=" + description);
		params.setProduceIds(productIds);
		ModelAndView modelAndView = new ModelAndView("/es/basic/hotNews.do");
		modelAndView.addObject("params", params);
		// The cache flag sits next to params in the model; only some handlers set it, and
		// hotEvent, export and statistic do not.
		modelAndView.addObject("cache", true);
		return modelAndView;
	}

	/**
	 * No user or topic lookup takes part here; the request is keyed only by the cluster id from
	 * the body.
	 */
	@RequestMapping(value = "/relatedNews", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
	public Object relatedNew(@RequestBody @Validated RelatedNewsParams params, BindingResult result,
			HttpServletRequest request) {
		if (result.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		// Only the cluster id, page, size and product ids are copied into the new HotParams, and
		// every other field of the body is dropped.
		HotParams hotParams = new HotParams();
		hotParams.setClusterId(params.getClusterId());
		hotParams.setProduceIds(productIds);
		hotParams.setPage(params.getPage());
		hotParams.setSize(params.getSize());
		ModelAndView modelAndView = new ModelAndView("/es/basic/relatedNews.do");
		modelAndView.addObject("params", hotParams);
		return modelAndView;
	}

	/**
	 * Builds a fresh HotParams holding only the document id and the product ids, and adds the User
	 * itself to the model as "user", which no other handler here does.
	 */
	@RequestMapping(value = "/newsDetail", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
	public Object newsDetail(@RequestBody @Validated HotNewsDetailParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		User user = (User) request.getAttribute("user");
		HotParams hotParams = new HotParams();
		// Only a NumberFormatException raised by setId is turned into params_error; any other
		// exception from it propagates to the caller.
		try {
			hotParams.setId(params.getDocId());
		} catch (NumberFormatException e) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		ModelAndView view = new ModelAndView("/es/basic/newsDetail.do");
		hotParams.setProduceIds(productIds);
		view.addObject("params", hotParams);
		// The user is not dereferenced in this handler, so a missing request attribute puts null
		// into the model rather than failing.
		view.addObject("user", user);
		return view;
	}

	/**
	 * Unlike the handlers that reuse the body, this one builds a new HotParams, so only the query,
	 * product ids, facet field, index and cache flag reach facet.do; no other body field besides
	 * the topic id is used.
	 */
	@RequestMapping(value = "/getHotWords", method = RequestMethod.POST)
	public Object getHotWords(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}

		User user = (User) request.getAttribute("user");
		// Builds the same caller-first comma-joined id list as hotNews, so group members can read
		// each other's topics here.
		StringBuffer userIds = new StringBuffer(user.getId() + ",");
		if (StringUtils.isNotBlank(user.getGroupId())) {
			List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
			if (users != null) {
				for (User u : users) {
					if (!u.getId().equals(user.getId())) {
						userIds.append(u.getId() + ",");
					}
				}
			}
		}

		// The trailing comma is trimmed before the ids are passed on, exactly as in hotNews.
		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(
				userIds.substring(0, userIds.length() - 1), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		HotParams hotParams = new HotParams();
		hotParams.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
		hotParams.setProduceIds(productIds);
		// The facet is taken over the summary_keywords field.
		hotParams.setFacetField("summary_keywords");
		hotParams.setEsIndex("2");
		ModelAndView view = new ModelAndView("/es/basic/facet.do");
		view.addObject("params", hotParams);
		view.addObject("cache", true);
		return view;
	}

	/**
	 * Same flow as getHotWords except that the facet field is emotion_tendency and an
	 * after-processor typed over List<FacetResult> is attached to the params.
	 */
	@RequestMapping(value = "/getEmotionTendency", method = RequestMethod.POST)
	public Object getEmotionTendency(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}

		User user = (User) request.getAttribute("user");
		StringBuffer userIds = new StringBuffer(user.getId() + ",");
		if (StringUtils.isNotBlank(user.getGroupId())) {
			List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
			if (users != null) {
				for (User u : users) {
					if (!u.getId().equals(user.getId())) {
						userIds.append(u.getId() + ",");
					}
				}
			}
		}

		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(
				userIds.substring(0, userIds.length() - 1), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		HotParams hotParams = new HotParams();
		hotParams.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
		hotParams.setProduceIds(productIds);
		hotParams.setFacetField("emotion_tendency");
		hotParams.setEsIndex("2");
		// A new processor is created for each request, so no processor instance is shared between
		// calls.
		IAfterProcessor<List<FacetResult>> afterProcessor = new EmotionTendencyAfterProcessor();
		hotParams.setAfterProcessor(afterProcessor);
		ModelAndView view = new ModelAndView("/es/basic/facet.do");
		view.addObject("params", hotParams);
		view.addObject("cache", true);
		return view;
	}

	/**
	 * Keyed only by cluster id, with no user or topic lookup; a new HotParams asks for descending
	 * pubTime order through a single sort entry.
	 */
	@RequestMapping(value = "/getTopicEmotionTrend", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
	public Object getTopicEmotionTrend(@Validated @RequestBody RelatedNewsParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		HotParams hotParams = new HotParams();
		hotParams.setProduceIds(productIds);
		hotParams.setClusterId(params.getClusterId());
		List<String> sortFields = new ArrayList<>();
		// Each sort entry is one string holding the field and the direction, separated by a space.
		sortFields.add("pubTime desc");
		hotParams.setSortFields(sortFields);
		ModelAndView view = new ModelAndView("/es/basic/topicEmotionTrend.do");
		view.addObject("params", hotParams);
		return view;
	}

	/**
	 * Looks the topic up for the caller alone and builds a new HotParams, so the day "1" and hour
	 * interval values below can't be overridden by the client.
	 */
	@RequestMapping(value = "/getSentimentTrend", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
	public Object getSentimentTrend(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}

		User user = (User) request.getAttribute("user");
		// Passes the single caller id rather than the group list used by getEmotionTendency above.
		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(user.getId(), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		HotParams hotParams = new HotParams();
		hotParams.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
		hotParams.setProduceIds(productIds);
		hotParams.setDay("1");
		hotParams.setDateInterval("hour");
		ModelAndView view = new ModelAndView("/es/basic/sentimentTrend.do");
		view.addObject("params", hotParams);
		return view;
	}

	/**
	 * Looks the topic up across the group, then facets the body object itself on tb_nickname, so
	 * other client fields such as dates travel along to facet.do with caching on.
	 */
	@RequestMapping(value = "/getSenSourceFacet", method = RequestMethod.POST)
	public Object getSentimentSourceFacet(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}

		User user = (User) request.getAttribute("user");
		StringBuffer userIds = new StringBuffer(user.getId() + ",");
		if (StringUtils.isNotBlank(user.getGroupId())) {
			List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
			if (users != null) {
				for (User u : users) {
					if (!u.getId().equals(user.getId())) {
						userIds.append(u.getId() + ",");
					}
				}
			}
		}

		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(
				userIds.substring(0, userIds.length() - 1), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
		params.setFacetField("tb_nickname");
		// facet的出现次数最小为1
		params.setFacetMincount(1);
		params.setProduceIds(productIds);
		params.setEsIndex("2");
		ModelAndView view = new ModelAndView("/es/basic/facet.do");
		view.addObject("params", params);
		view.addObject("cache", true);
		return view;
	}

	/**
	 * Sets the same values as getSentimentSourceFacet, only in a different setter order, and
	 * differs only in sending them to facetWithCondition.do.
	 */
	@RequestMapping(value = "/getSenSourceFacet2", method = RequestMethod.POST)
	public Object getSentimentSourceFacet2(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}

		User user = (User) request.getAttribute("user");
		StringBuffer userIds = new StringBuffer(user.getId() + ",");
		if (StringUtils.isNotBlank(user.getGroupId())) {
			List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
			if (users != null) {
				for (User u : users) {
					if (!u.getId().equals(user.getId())) {
						userIds.append(u.getId() + ",");
					}
				}
			}
		}

		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(
				userIds.substring(0, userIds.length() - 1), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
		params.setFacetField("tb_nickname");
		// facet的出现次数最小为1
		params.setFacetMincount(1);
		params.setEsIndex("2");
		params.setProduceIds(productIds);
		ModelAndView view = new ModelAndView("/es/basic/facetWithCondition.do");
		view.addObject("params", params);
		view.addObject("cache", true);
		return view;
	}

	/**
	 * Same flow as getSentimentSourceFacet, but the facet is taken over the source field.
	 */
	@RequestMapping(value = "/getSenClassifyFacet", method = RequestMethod.POST)
	public Object getSenClassifyFacet(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}

		User user = (User) request.getAttribute("user");
		StringBuffer userIds = new StringBuffer(user.getId() + ",");
		if (StringUtils.isNotBlank(user.getGroupId())) {
			List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
			if (users != null) {
				for (User u : users) {
					if (!u.getId().equals(user.getId())) {
						userIds.append(u.getId() + ",");
					}
				}
			}
		}

		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(
				userIds.substring(0, userIds.length() - 1), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
		params.setFacetField("source");
		// facet的出现次数最小为1
		params.setFacetMincount(1);
		params.setProduceIds(productIds);
		params.setEsIndex("2");
		ModelAndView view = new ModelAndView("/es/basic/facet.do");
		view.addObject("params", params);
		view.addObject("cache", true);
		return view;
	}

	/**
	 * Looks the topic up for the caller only and attaches an EventStatisticAfterProcessor; the
	 * index is left as the client sent it, and no cache flag is added.
	 */
	@RequestMapping(value = "/getEventStatistics", method = RequestMethod.POST)
	public Object getEventStatistics(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}
		User user = (User) request.getAttribute("user");
		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(user.getId(), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
		params.setProduceIds(productIds);
		// The processor travels inside the params object given to eventStatistics.do, not as a
		// separate model entry.
		params.setAfterProcessor(new EventStatisticAfterProcessor());
		ModelAndView view = new ModelAndView("/es/basic/eventStatistics.do");
		view.addObject("params", params);
		return view;
	}

	/**
	 * Looks the topic up across the group and sends the body to eventTrend.do with index "2" and
	 * caching, without an after-processor.
	 */
	@RequestMapping(value = "/getEventTrend", method = RequestMethod.POST)
	public Object getEventTrend(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}
		User user = (User) request.getAttribute("user");
		StringBuffer userIds = new StringBuffer(user.getId() + ",");
		if (StringUtils.isNotBlank(user.getGroupId())) {
			List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
			if (users != null) {
				for (User u : users) {
					if (!u.getId().equals(user.getId())) {
						userIds.append(u.getId() + ",");
					}
				}
			}
		}
		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(
				userIds.substring(0, userIds.length() - 1), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
		params.setProduceIds(productIds);
		params.setEsIndex("2");
		ModelAndView view = new ModelAndView("/es/basic/eventTrend.do");
		view.addObject("params", params);
		view.addObject("cache", true);
		return view;
	}

	/**
	 * Looks the topic up across the group, then sets facetMincount 1, a
	 * TopicStatisticAfterProcessor and index "2" before passing the body to topicStatistics.do
	 * with caching.
	 */
	@RequestMapping(value = "/getTopicStatistics", method = RequestMethod.POST)
	public Object getTopicStatistics(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}

		User user = (User) request.getAttribute("user");
		StringBuffer userIds = new StringBuffer(user.getId() + ",");
		if (StringUtils.isNotBlank(user.getGroupId())) {
			List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
			if (users != null) {
				for (User u : users) {
					if (!u.getId().equals(user.getId())) {
						userIds.append(u.getId() + ",");
					}
				}
			}
		}

		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(
				userIds.substring(0, userIds.length() - 1), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
		params.setProduceIds(productIds);
		params.setFacetMincount(1);
		params.setAfterProcessor(new TopicStatisticAfterProcessor());
		params.setEsIndex("2");
		ModelAndView view = new ModelAndView("/es/basic/topicStatistics.do");
		view.addObject("params", params);
		view.addObject("cache", true);
		return view;
	}

	/**
	 * Matches getTopicStatistics in lookup and settings but attaches no after-processor and
	 * targets hotTopic.do.
	 */
	@RequestMapping(value = "/getRelatedTopic", method = RequestMethod.POST)
	public Object getRelatedTopic(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}
		User user = (User) request.getAttribute("user");
		StringBuffer userIds = new StringBuffer(user.getId() + ",");
		if (StringUtils.isNotBlank(user.getGroupId())) {
			List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
			if (users != null) {
				for (User u : users) {
					if (!u.getId().equals(user.getId())) {
						userIds.append(u.getId() + ",");
					}
				}
			}
		}
		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(
				userIds.substring(0, userIds.length() - 1), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
		params.setProduceIds(productIds);
		params.setFacetMincount(1);
		params.setEsIndex("2");
		ModelAndView view = new ModelAndView("/es/basic/hotTopic.do");
		view.addObject("params", params);
		view.addObject("cache", true);
		return view;
	}

	/**
	 * Takes HotParams directly from the body, with no topic id, user or keyword query; only
	 * productIds is overwritten, and the rest goes unchanged to the same hotNews.do path that
	 * /news uses, here without the cache flag.
	 */
	@RequestMapping(value = "/clusterNews", method = RequestMethod.POST)
	public Object gethotNews(@Validated @RequestBody HotParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		params.setProduceIds(productIds);
		ModelAndView view = new ModelAndView("/es/basic/hotNews.do");
		view.addObject("params", params);
		return view;
	}

	/**
	 * Looks the topic up for the caller only and sends the body to topicTrend.do with the query
	 * and product ids, leaving the index as sent and adding no cache flag.
	 */
	@RequestMapping(value = "/getTopicTrend", method = RequestMethod.POST)
	public Object getTopicTrend(@Validated @RequestBody TopicHotEventParams params, BindingResult bindResult,
			HttpServletRequest request) {
		if (bindResult.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}

		User user = (User) request.getAttribute("user");
		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(user.getId(), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		params.setDescription(TopicKeywordUtils.buildQueryByObject(keyWords));
		params.setProduceIds(productIds);
		ModelAndView view = new ModelAndView("/es/basic/topicTrend.do");
		view.addObject("params", params);
		return view;
	}

	/**
	 * Same caller-only flow as hotEvent, but it also logs the built query and targets
	 * exportNews.do.
	 */
	@RequestMapping(value = "/export", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
	public Object export(@RequestBody @Validated TopicHotEventParams params, BindingResult result,
			HttpServletRequest request) {
		if (result.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}

		User user = (User) request.getAttribute("user");
		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(user.getId(), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		String description = TopicKeywordUtils.buildQueryByObject(keyWords);
		params.setDescription(description);
		logger.info("description=" + description);
		params.setProduceIds(productIds);
		ModelAndView modelAndView = new ModelAndView("/es/basic/exportNews.do");
		modelAndView.addObject("params", params);
		return modelAndView;
	}

	/**
	 * Looks the topic up across the group, then sends the body to statisticNews.do with the query
	 * and product ids.
	 */
	@RequestMapping(value = "/statistic", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
	public Object statistic(@RequestBody @Validated TopicHotEventParams params, BindingResult result,
			HttpServletRequest request) {
		if (result.hasErrors()) {
			return CodeResult.failedResultByMsgSource("params_error");
		}
		Long topicId;
		try {
			topicId = Long.valueOf(params.getTopicId());
		} catch (Exception e) {
			e.printStackTrace();
			return CodeResult.failedResultByMsgSource("params_error");
		}
		User user = (User) request.getAttribute("user");
		StringBuffer userIds = new StringBuffer(user.getId() + ",");
		if (StringUtils.isNotBlank(user.getGroupId())) {
			List<User> users = userService.getUserInfoByGroupId(user.getGroupId());
			if (users != null) {
				for (User u : users) {
					if (!u.getId().equals(user.getId())) {
						userIds.append(u.getId() + ",");
					}
				}
			}
		}
		MonitorTopic topic = monitorTopicService.selectUserSubDefineTopic(
				userIds.substring(0, userIds.length() - 1), topicId);
		if (topic == null) {
			return CodeResult.failedResultByMsgSource("topic_not_exist");
		}
		List<KeyWords> keyWords = topic.getKeyWords();
		String description = TopicKeywordUtils.buildQueryByObject(keyWords);
		params.setDescription(description);
		logger.info("description=" + description);
		params.setProduceIds(productIds);
		// Size is forced to 0 whatever the client asked for, after the query has been set.
		params.setSize(0);
		ModelAndView modelAndView = new ModelAndView("/es/basic/statisticNews.do");
		modelAndView.addObject("params", params);
		return modelAndView;
	}
}
