/*
 * Holds an ID card reading: words_result groups the card's fields, each an Item whose words is the
 * recognised text. There are only getters. A field the data lacks stays null, so a caller checks
 * each Item before reading its words.
 */
package com.ixrotra.baselibrary.entity;

/**
 * The OCR service's reading of an ID card: each field's words, under the service's own names.
 */
public class IdCardBean {
    private WordsResult words_result;

    public WordsResult getWords_result() {
        return words_result;
    }

    public static class WordsResult {
        private Item 公民身份号码;
        private Item 姓名;
        private Item 性别;
        private Item 民族;
        private Item 出生;
        private Item 住址;

        public Item get公民身份号码() {
            return 公民身份号码;
        }

        public Item get姓名() {
            return 姓名;
        }

        public Item get性别() {
            return 性别;
        }

        public Item get民族() {
            return 民族;
        }

        public Item get出生() {
            return 出生;
        }

        public Item get住址() {
            return 住址;
        }
    }

    public static class Item {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
