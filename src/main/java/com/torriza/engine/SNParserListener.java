/*
 * Callback interfaces for the listener-based parse methods, one per data set. Each receives either
 * parsingDone with the parsed object or parsingError with an int code.
 */
package com.torriza.engine;

import com.torriza.telugumoralstories.bo.CategoriesData;
import com.torriza.telugumoralstories.bo.GoodWordsData;
import com.torriza.telugumoralstories.bo.MainData;

public interface SNParserListener {

    interface StoriesListener{
        public void parsingDone(MainData data);
        public void parsingError(int errorCode);
    }

    interface GoodWordsListener{
        public void parsingDone(GoodWordsData data);
        public void parsingError(int errorCode);
    }


    interface CategoriesListener{
        public void parsingDone(CategoriesData data);
        public void parsingError(int errorCode);
    }
}
