/*
 * Builds the user manual from SAX events. A section start appends a new ModelUserManual that holds
 * a fresh item list. An item start opens a ModelSimple and clears the answer buffer, character
 * data fills that buffer, and the item end stores the trimmed answer and appends the item.
 * mItemList and mItem mark the current section and item, and getDataList is read once parsing is
 * done.
 */
package com.welteza.qihuan.utils;

import com.welteza.qihuan.model.ModelSimple;
import com.welteza.qihuan.model.ModelUserManual;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.LinkedList;

/**
 * SAX handler of assets/user_manual_data.xml:
 * <manual><section title="..."><item question="...">answer</item>...</section>...</manual>
 * Each section becomes a ModelUserManual, each item a ModelSimple (question as text, answer as
 * content).
 */
public class XmlParserManualHandler extends DefaultHandler {

    private LinkedList<ModelUserManual> mDataList = new LinkedList<>();
    private LinkedList<ModelSimple> mItemList;
    private ModelSimple mItem;
    private StringBuilder mAnswer = new StringBuilder();

    public LinkedList<ModelUserManual> getDataList() {
        return mDataList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("section".equals(qName)) {
            mItemList = new LinkedList<>();
            mDataList.add(new ModelUserManual(attributes.getValue("title"), mItemList));
        } else if ("item".equals(qName) && mItemList != null) {
            mItem = new ModelSimple("", attributes.getValue("question"));
            mAnswer.setLength(0);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // One item's text can arrive in several chunks, so each chunk is appended; text outside an
        // item is dropped because mItem is null there.
        if (mItem != null) {
            mAnswer.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("item".equals(qName) && mItem != null) {
            mItem.setContent(mAnswer.toString().trim());
            mItemList.add(mItem);
            mItem = null;
        } else if ("section".equals(qName)) {
            // Clearing the section marker means an item that appears between sections is ignored,
            // since the item check in startElement needs mItemList.
            mItemList = null;
        }
    }
}
