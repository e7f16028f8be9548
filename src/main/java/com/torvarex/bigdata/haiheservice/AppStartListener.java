package com.torvarex.bigdata.haiheservice;

import com.torvarex.bigdata.haiheservice.xz.AliDataFilterManager;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

/**
 * Runs the start-up calls that the mappings and filters need once the context is ready.
 */
@Component
public class AppStartListener implements ApplicationListener<ContextRefreshedEvent> {

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        AliMappingConfig.getInstance().init(event.getApplicationContext());
        AliDataFilterManager.init();
    }
}
