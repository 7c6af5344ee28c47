package co.pririno.model;

import java.util.List;

/**
 * Access to devotion plans, keyed by plan id or by email and bookId.
 */
public interface DevotionPlanDao {
    long insertPlan(DevotionPlan myDevotion);

    void deletePlan(int planId);

    List<DevotionPlan> getPlansForEmail(String email);

    List<DevotionPlan> getAllPlans();

    void deletePlans(List<Integer> planIds);

    List<DevotionPlanBook> getPlanBooks(String email);

    DevotionPlan getPlan(String email, int bookId);
}
