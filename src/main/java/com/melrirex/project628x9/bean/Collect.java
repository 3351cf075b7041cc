package com.melrirex.project628x9.bean;

import java.util.List;

/**
 * One page of the user's collected (favourite) programs.
 */
public class Collect {
    private List<CollectProgram> list;

    public List<CollectProgram> getList() {
        return list;
    }
}
