/*
 * Declares JSON parsing for categories, stories and good words. Each comes as a blocking method
 * that returns the parsed object and as an overload that reports through the matching listener.
 */
package com.torriza.engine;

import com.torriza.telugumoralstories.bo.CategoriesData;
import com.torriza.telugumoralstories.bo.GoodWordsData;
import com.torriza.telugumoralstories.bo.MainData;

public interface SNParser {

    public CategoriesData ParseCategoriesFragment(String jsonStr);
    public void ParseCategoriesFragment(String jsonStr, SNParserListener.CategoriesListener listener);

    public MainData ParseStoriesFragment(String jsonStr);
    public void ParseStoriesFragment(String jsonStr, SNParserListener.StoriesListener listener);

    public GoodWordsData ParseGoodWordsFragment(String jsonStr);
    public void ParseGoodWordsFragment(String jsonStr, SNParserListener.GoodWordsListener listener);
}
