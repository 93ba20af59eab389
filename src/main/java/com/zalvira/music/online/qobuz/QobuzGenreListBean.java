package com.zalvira.music.online.qobuz;

import java.util.List;

/**
 * The genre list answer: {"genres":{"items":[{"name":...}, ...]}}.
 */
public class QobuzGenreListBean {
    private GenresBean genres;

    public GenresBean getGenres() {
        return genres;
    }

    public void setGenres(GenresBean genres) {
        this.genres = genres;
    }

    public static class GenresBean {
        private List<ItemBean> items;

        public List<ItemBean> getItems() {
            return items;
        }

        public void setItems(List<ItemBean> items) {
            this.items = items;
        }
    }

    public static class ItemBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
