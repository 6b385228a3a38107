/*
 * Game list item that adds a run status name, a description and a category id and name to the
 * fields it inherits from AppBeasBean.
 */
package com.zenvono.sdk.entity.close;

import com.zenvono.sdk.support.download.AppBeasBean;

public class HotGame extends AppBeasBean
{

    private String run_status_name;


    public String getRun_status_name()
    {
        return run_status_name;
    }

    public void setRun_status_name(String run_status_name)
    {
        this.run_status_name = run_status_name;
    }


    private String description;
    private String category_id;
    private String category_name;


    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }




    @Override
    public String toString()
    {
        // Prints only the four fields declared in this class, not the inherited ones, and a null
        // field shows as the word null inside the quotes.
        return "GameNewList{" +
                "description='" + description + '\'' +
                ", category_id='" + category_id + '\'' +
                ", category_name='" + category_name + '\'' +
                ", run_status_name='" + run_status_name + '\'' +
                '}';
    }
}
